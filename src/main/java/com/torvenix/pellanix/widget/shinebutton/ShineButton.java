package com.torvenix.pellanix.widget.shinebutton;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like button of a comment: an image that plays a short pop when a like is given.
 */
public class ShineButton extends AppCompatImageView {

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the button to the screen it plays on. */
    public void init(Activity activity) {
    }

    public void playAnimation() {
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
