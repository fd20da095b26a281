/*
 * Measures how many lines a TextView's current text would take at a given width. It builds a
 * StaticLayout with the view's paint, line spacing and font padding, so the count follows the
 * view's own styling.
 */
package com.pellanix.basecommonlib.utils;

import android.text.StaticLayout;
import android.widget.TextView;

/**
 * 文本排版测量。
 */
public final class TextLayoutUtils {

    private TextLayoutUtils() {
    }

    /** TextView 当前文本在给定宽度（像素）下占的行数 */
    public static int getLineCount(TextView textView, int width) {
        CharSequence text = textView.getText();
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), Math.max(width, 1))
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build()
                .getLineCount();
    }
}
