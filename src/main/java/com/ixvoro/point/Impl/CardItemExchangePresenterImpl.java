package com.ixvoro.point.Impl;

import com.ixvoro.point.PointPageViewInterface;
import com.ixvoro.point.presenter.PointUserInfo;

/**
 * Exchanges the user's points for a card on the points server.
 */
public class CardItemExchangePresenterImpl {
    private final PointPageViewInterface.ExchangePointResponse mView;

    public CardItemExchangePresenterImpl(PointPageViewInterface.ExchangePointResponse view) {
        mView = view;
    }

    /** the server refuses when the points are too few */
    public void consumePointResponse(String uid, String token, int shopId) {
        new PointRequest<PointUserInfo>(PointUserInfo.class, "/consume", "uid", uid, "token", token, "shopId", "" + shopId) {
            @Override
            protected void onAnswer(int code, PointUserInfo balance) {
                if (code == 401) {
                    mView.onTokenInvalid();
                } else {
                    mView.onResult(code == 200);
                }
            }
        }.start();
    }
}
