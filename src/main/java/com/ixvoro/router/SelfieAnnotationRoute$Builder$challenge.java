/*
 * Route table for the challenge module: keys such as "challenge/profile/edit" map to activity
 * class names, and any other key gives null from build.
 */
package com.ixvoro.router;

import com.ixvoro.beauty.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$challenge implements IProvider {
    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$challenge() {
        mMap.put("challenge/user/profile", "com.ufotosoft.challenge.userprofile.CurrentUserProfileActivity");
        mMap.put("challenge/profile/edit", "com.ufotosoft.challenge.userprofile.ProfileEditActivity");
        mMap.put("challenge/vote/homepage", "com.ufotosoft.challenge.vote.MatchActivity");
        // "login" is the only key here without the "challenge/" prefix; lookups need the exact
        // full key.
        mMap.put("login", "com.ufotosoft.challenge.login.LoginActivity");
    }

    @Override
    public String build(String key) {
        if (mMap == null || mMap.isEmpty()) {
            return null;
        }
        return (String) mMap.get(key);
    }
}
