/*
 * Lottie view that implements Checkable by keeping its own checked flag and tying the animation to
 * it.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Tab icon that plays its animation (a Lottie asset set with setAnimation) when checked and goes
 * back to the first frame when unchecked.
 */
public class AnimationRadioView extends LottieAnimationView implements Checkable {

    private boolean checked;

    public AnimationRadioView(Context context) {
        super(context);
    }

    public AnimationRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            // Each setChecked(true) calls playAnimation again, even when the view is already
            // checked.
            playAnimation();
        } else {
            // Cancelling and then resetting progress makes an unchecked tab show the first frame
            // rather than wherever it stopped.
            cancelAnimation();
            setProgress(0f);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the animation always follows the flag.
        setChecked(!checked);
    }
}
