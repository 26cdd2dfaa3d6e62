package com.ixvoro.point.Impl;

import com.ixvoro.point.PointPageViewInterface;
import com.ixvoro.point.presenter.PointUserInfo;

/**
 * Reports an earned-points order to the points server, which credits each order once.
 */
public class MakePointPesenterImpl {
    private final PointPageViewInterface.MakePointResponse mView;

    public MakePointPesenterImpl(PointPageViewInterface.MakePointResponse view) {
        mView = view;
    }

    /** answers later on the UI thread, never during this call */
    public void makePoint(final String orderId, String uid, String token) {
        new PointRequest<PointUserInfo>(PointUserInfo.class, "/make", "uid", uid, "token", token, "orderId", orderId) {
            @Override
            protected void onAnswer(int code, PointUserInfo balance) {
                if (code == 401) {
                    mView.onTokenInvalid();
                } else {
                    mView.onResult(balance != null, orderId, balance == null ? 0 : balance.integralNum);
                }
            }
        }.start();
    }
}
