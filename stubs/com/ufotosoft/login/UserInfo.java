package com.ufotosoft.login;

/**
 * Stand-in for the sign-in module's user: its id and the token the points server issued at sign-in.
 */
public class UserInfo {
    public String uid;
    public String token;
}
