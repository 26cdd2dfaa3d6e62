/*
 * Turns horizontal flings on the editor's touch view into filter steps, passing -1 or +1 to the
 * listener set through setTouchEditorControlListener.
 */
package com.ixvoro.beauty.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvoro.beauty.camera.TouchControlView;

public class TouchEditorControlView extends TouchControlView  {
    public interface TouchEditorControlListener {
        void onChangeFilter(int delta);
    }

    private TouchEditorControlListener mTouchEditorControlListener = null;

    public TouchEditorControlView(Context context) {
        super(context);
    }

    public TouchEditorControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEditorControlListener(TouchEditorControlListener listener) {
        mTouchEditorControlListener = listener;
    }

    /**
     * A step happens only when the horizontal speed is above the vertical speed and beyond 100 in
     * either direction. A rightward fling gives -1 and a leftward fling +1. With a listener set,
     * the fling is always consumed; without one, it returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mTouchEditorControlListener != null) {
            // Horizontal fling switches to the previous or next filter.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 100f ) {
                    mTouchEditorControlListener.onChangeFilter(-1);
                }
                else if( velocityX < -100f ) {
                    mTouchEditorControlListener.onChangeFilter(1);
                }
            }

            return true;
        }

        return false;
    }

}
