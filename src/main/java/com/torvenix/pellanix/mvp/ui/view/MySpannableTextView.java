/*
 * TextView subclass whose setLimitText fills a given TextView, not necessarily itself, with text
 * cut to a character limit plus a clickable tail. setMaxLine only forwards to setMaxLines.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Comment text that is cut at a character limit and ends with a "全文" link to the whole text.
 */
public class MySpannableTextView extends AppCompatTextView {

    private static final String MORE = "...全文";

    public MySpannableTextView(Context context) {
        super(context);
    }

    public MySpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLines) {
        setMaxLines(maxLines);
    }

    /** Shows text on target, cut to limit characters with a link that runs onMore when longer. */
    public void setLimitText(String text, int limit, TextView target, final View.OnClickListener onMore) {
        // Null, or text no longer than limit, is shown as is with no link.
        if (text == null || text.length() <= limit) {
            target.setText(text);
            return;
        }
        // substring throws if limit is negative.
        SpannableStringBuilder shown = new SpannableStringBuilder(text.substring(0, limit)).append(MORE);
        // The span starts at limit + 3, skipping the three dots of MORE, so only "全文" is
        // clickable. For example, limit 10 gives a 15-character string with the link over 13 to
        // 15.
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onMore.onClick(widget);
            }
        }, limit + 3, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(shown);
        // Without LinkMovementMethod the ClickableSpan would never receive the tap.
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
