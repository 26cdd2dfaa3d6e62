package com.ixvoro.filter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL filter surface (the GL renderer is not rebuilt): a plain View with no
 * drawing of its own. queueEvent runs each task, in order, on the view's own worker thread (the
 * "GL thread"); size changes are reported to the listeners.
 */
public class FilterSurface extends View {

    public interface onSizeChangedListener {
        void onSizeChanged();
    }

    private final List<onSizeChangedListener> mSizeListeners = new ArrayList<onSizeChangedListener>();
    private HandlerThread mThread;
    private Handler mHandler;

    public FilterSurface(Context context) {
        super(context);
    }

    public synchronized void queueEvent(Runnable r) {
        if (mThread == null) {
            mThread = new HandlerThread("FilterSurface");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        mHandler.post(r);
    }

    public void addonSizeChangeListener(onSizeChangedListener l) {
        mSizeListeners.add(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (onSizeChangedListener l : mSizeListeners) {
            l.onSizeChanged();
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mThread != null) {
            // queued tasks still run
            mThread.quitSafely();
            mThread = null;
        }
    }
}
