package com.torvenix.pellanix.widget.noviceGuide;

import android.app.Activity;
import android.view.View;

import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;
import com.torvenix.pellanix.widget.noviceGuide.model.HighlightArea;

import java.util.ArrayList;
import java.util.List;

/**
 * A novice guide over an activity: the views it highlights and the tip images placed beside them,
 * as GuideFactory builds it.
 */
public class Guide {
    private final Activity activity;
    private final List<HighlightArea> highlightAreas;
    /** Each tip image as {drawable id, x, y}. */
    private final List<int[]> tipImages;
    private final boolean cancelable;
    private final boolean autoDismiss;

    private Guide(Builder builder) {
        activity = builder.activity;
        highlightAreas = builder.highlightAreas;
        tipImages = builder.tipImages;
        cancelable = builder.cancelable;
        autoDismiss = builder.autoDismiss;
    }

    public static class Builder {
        private final Activity activity;
        private final List<HighlightArea> highlightAreas = new ArrayList<>();
        private final List<int[]> tipImages = new ArrayList<>();
        private boolean cancelable = true;
        private boolean autoDismiss;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addHighLight(View view, @HShape int shape) {
            highlightAreas.add(new HighlightArea(view, shape));
            return this;
        }

        public Builder addTipImage(int resId, int x, int y) {
            tipImages.add(new int[]{resId, x, y});
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Guide build() {
            return new Guide(this);
        }
    }
}
