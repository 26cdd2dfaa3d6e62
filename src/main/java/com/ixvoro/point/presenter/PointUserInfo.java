package com.ixvoro.point.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's points: the balance and the earned-point orders the server has not credited yet.
 */
public class PointUserInfo {
    public int integralNum;
    public List<String> orderIds = new ArrayList<>();
}
