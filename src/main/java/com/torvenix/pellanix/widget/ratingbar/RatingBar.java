package com.torvenix.pellanix.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Five-star score shown as star characters: whole stars filled, the rest empty (a half star or
 * more counts as filled).
 */
public class RatingBar extends AppCompatTextView {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStar(0);
    }

    public void setStar(float star) {
        int filled = Math.max(0, Math.min(STAR_COUNT, Math.round(star)));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < STAR_COUNT; i++) {
            text.append(i < filled ? '\u2605' : '\u2606');
        }
        setText(text);
    }
}
