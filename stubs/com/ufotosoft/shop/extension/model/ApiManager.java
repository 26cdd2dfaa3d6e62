package com.ufotosoft.shop.extension.model;

import com.ufotosoft.shop.extension.model.resp.ShopDetailResourceResponse;
import com.ufotosoft.shop.extension.model.resp.ShopListResourceResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Working replacement of the maker's shop library: the shop server client (Retrofit). The server
 * address is the system property "shop.url" (read at each call), by default {@link #DEFAULT_URL}.
 * Callbacks may come on any thread.
 */
public class ApiManager {
    public static final String DEFAULT_URL = "https://shop.api.example/";

    private static ApiManager sInstance;

    private String mBaseUrl;
    private ShopService mService;

    interface ShopService {
        @GET("shop/list")
        Call<ShopListResourceResponse> list(@Query("category") int category);

        @GET("shop/detail")
        Call<ShopDetailResourceResponse> detail(@Query("id") int id);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    public static synchronized ApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApiManager();
        }
        return sInstance;
    }

    private synchronized ShopService service() {
        String url = System.getProperty("shop.url", DEFAULT_URL);
        if (mService == null || !url.equals(mBaseUrl)) {
            mBaseUrl = url;
            mService = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ShopService.class);
        }
        return mService;
    }

    /** the packages of one category */
    public Call<ShopListResourceResponse> getShopResourceList(int category, Callback<ShopListResourceResponse> cb) {
        Call<ShopListResourceResponse> call = service().list(category);
        call.enqueue(cb);
        return call;
    }

    /** one package by id */
    public Call<ShopDetailResourceResponse> getShopDetailReource(int packageId, Callback<ShopDetailResourceResponse> cb) {
        Call<ShopDetailResourceResponse> call = service().detail(packageId);
        call.enqueue(cb);
        return call;
    }

    /** a package zip (not yet run) */
    public Call<ResponseBody> downloadPackage(String url) {
        return service().download(url);
    }
}
