package com.ixvoro.point;

import com.ixvoro.point.presenter.PointResourceInfo;

import java.util.List;

/**
 * Answers of the points presenters, all on the UI thread.
 */
public interface PointPageViewInterface {

    interface ExchangePointResponse {
        void onResult(boolean successed);

        void onTokenInvalid();
    }

    interface IPointCardList {
        /** null or empty when the server gave no cards */
        void onCardList(List<PointResourceInfo> cardList);
    }

    interface MakePointResponse {
        /** currPoint: the server balance after the order was credited */
        void onResult(boolean successed, String orderId, int currPoint);

        void onTokenInvalid();
    }
}
