package com.ufotosoft.shop.extension.model.resp;

/**
 * Working replacement of the maker's shop library: a shop server answer
 * {"code":200,"message":"ok","data":...}; code 200 means success.
 */
public class ShopResponse<T> {
    private int code;
    private T data;

    public boolean isConnectSuccessful() {
        return code == 200;
    }

    public T getData() {
        return data;
    }
}
