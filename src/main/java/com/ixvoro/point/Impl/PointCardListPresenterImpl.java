package com.ixvoro.point.Impl;

import com.ixvoro.point.PointPageViewInterface;
import com.ixvoro.point.presenter.PointResourceInfo;

import java.util.Arrays;

/**
 * Loads the card list from the points server.
 */
public class PointCardListPresenterImpl {
    private final PointPageViewInterface.IPointCardList mView;

    public PointCardListPresenterImpl(PointPageViewInterface.IPointCardList view) {
        mView = view;
    }

    /** answers null when the server can't be reached */
    public void getPointCardList() {
        new PointRequest<PointResourceInfo[]>(PointResourceInfo[].class, "/cards") {
            @Override
            protected void onAnswer(int code, PointResourceInfo[] cards) {
                mView.onCardList(cards == null ? null : Arrays.asList(cards));
            }
        }.start();
    }
}
