package com.ufotosoft.shop.extension.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.model.resp.ShopListResourceResponse;
import com.ufotosoft.shop.extension.view.IShopViews;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Working replacement of the maker's shop library: recommends the shop server's packages of a
 * category that are not downloaded yet, delivered to the registered view on the UI thread. A failed
 * request delivers nothing.
 */
public class ShopResourceRecommendPresenter {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IShopViews.IShopResourceRecommendView mView;

    public ShopResourceRecommendPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registeListener(IShopViews.IShopResourceRecommendView view) {
        mView = view;
    }

    public void requestReourcesAsync(final int category) {
        ApiManager.getInstance().getShopResourceList(category, new Callback<ShopListResourceResponse>() {
            @Override
            public void onResponse(Call<ShopListResourceResponse> call, Response<ShopListResourceResponse> response) {
                ShopListResourceResponse body = response.body();
                if (body == null || !body.isConnectSuccessful() || body.getData() == null) {
                    Log.e("ShopRecommend", "no packages of category " + category + ": HTTP " + response.code());
                    return;
                }
                final List<ShopResourcePackageV2> list = new ArrayList<>();
                for (ShopResourcePackageV2 pkg : body.getData()) {
                    if (ResourceUtil.isResourceDownloaded(mContext, pkg) != 2) {
                        list.add(pkg);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.onShopResourceInfoAttached(list, category);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ShopListResourceResponse> call, Throwable t) {
                Log.e("ShopRecommend", "packages of category " + category + " failed", t);
            }
        });
    }
}
