/*
 * Turns a 0..200 seek bar that starts at its middle (100) into a brightness rate from -1 to 1 for
 * one listener, and tells that listener when a drag ends.
 */
package com.ixvoro.beauty.camera.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Brightness slider: reports a rate from -1 to 1 (0 = unchanged, the middle) while dragged.
 */
public class BrightNessSeekBarWrap extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnBrightNessChangedListener {
        void onBrightNessChanged(float rate);

        void onBrightNessStoped();
    }

    private OnBrightNessChangedListener mListener;

    public BrightNessSeekBarWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A range of 0..200 centred on 100 gives a symmetric rate: progress 150 gives
        // (150-100)/100 = 0.5, and progress 0 gives -1.
        setMax(200);
        setProgress(100);
        setOnSeekBarChangeListener(this);
    }

    public void setOnBrightNessChangedListener(OnBrightNessChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported, so a setProgress call from code does not reach the
        // listener.
        if (fromUser && mListener != null) {
            mListener.onBrightNessChanged((progress - 100) / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onBrightNessStoped();
        }
    }
}
