package com.ixvoro.beauty.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer: feeds its touches to a GestureDetector (subclasses override the gestures they use);
 * a tap still reaches the View's own click listener.
 */
public class TouchControlView extends View implements GestureDetector.OnGestureListener {
    private final GestureDetector mDetector;

    public TouchControlView(Context context) {
        this(context, null);
    }

    public TouchControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // takes the gesture so that the moves and the fling arrive
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
