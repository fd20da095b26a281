/*
 * Builds a full-window onboarding overlay: show() creates a NoviceGuideView, gives it the
 * highlight areas, places extra views and a centred column of white tip texts with an optional
 * button on it, then attaches it to the activity's decor view. Every placement goes through
 * addTipView, which turns an x/y pair into RelativeLayout rules and margins. dismiss() and
 * isShowing() read guideView, which only show() creates, so show() must run first. A touch
 * listener decides on each finger lift whether to dismiss and whether to pass a click to a
 * highlighted view, and GuideListener callbacks report showing, dismissal and taps. The nested
 * Builder gathers the pieces and passes them to the constructor.
 */
package com.pellanix.basecommonlib.widget.noviceGuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.widget.noviceGuide.model.ButtonInfo;
import com.pellanix.basecommonlib.widget.noviceGuide.model.ExtraView;
import com.pellanix.basecommonlib.widget.noviceGuide.model.HighlightArea;
import com.pellanix.basecommonlib.widget.noviceGuide.model.TipText;
import com.pellanix.basecommonlib.widget.noviceGuide.support.GuideListener;
import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;
import com.pellanix.basecommonlib.widget.noviceGuide.view.NoviceGuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建高亮新手引导区域,调用{@link #show()} 方法显示
 * <p>
 */
public class NoviceGuide {
    private Activity                  activity;
    // Reference layout
    private FrameLayout               decorView;

    /**
     * These initial empty lists are replaced by the constructor arguments, which may be null; the
     * one-argument constructor passes null for all three, and show() skips null lists.
     */
    private List<HighlightArea>       highlightAreas = new ArrayList<>();
    private List<ExtraView>           extraViews     = new ArrayList<>();
    private List<TipText>             tipTexts       = new ArrayList<>();
    /**
     * At most one button; null means show() adds none.
     */
    private ButtonInfo                button;
    /**
     * Null until show() runs; each show() call replaces it with a fresh overlay.
     */
    private NoviceGuideView           guideView;
    private LinearLayout              tipContainer;
    /**
     * When true, a finger lift that misses a highlighted view dismisses the guide.
     */
    private boolean                   dismissOnTouchOutside;
    /**
     * When true, a finger lift inside a highlighted view also calls that view's performClick()
     * after dismissing.
     */
    private boolean                   clickThrough;
    private com.pellanix.basecommonlib.widget.noviceGuide.support.GuideListener listener;

    public NoviceGuide(Activity activity,
                       List<HighlightArea> highlightAreas,
                       List<ExtraView> extraViews,
                       List<TipText> tipTexts,
                       ButtonInfo button,
                       boolean dismissOnTouchOutside,
                       boolean clickThrough) {
        this.activity = activity;
        this.highlightAreas = highlightAreas;
        this.extraViews = extraViews;
        this.tipTexts = tipTexts;
        this.button = button;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.clickThrough = clickThrough;
        // show() adds the overlay as a child of this root view with MATCH_PARENT on both axes, so
        // it spans the whole window.
        decorView = (FrameLayout) this.activity.getWindow().getDecorView();
    }

    public NoviceGuide(Activity activity) {
        // No highlights, extras, tips or button; outside touches dismiss and clicks are not passed
        // through.
        this(activity, null, null, null, null, true, false);
    }

    /**
     * The listener is read at the end of show(), on each finger lift and in dismiss(), so it must
     * be set before show() to receive onShown.
     */
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * 显示
     */
    public void show() {
        guideView = new NoviceGuideView(this.activity);
        guideView.setHighLightAreas(this.highlightAreas);

        tipContainer = new LinearLayout(this.activity);
        tipContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        tipContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tipContainer.setOrientation(LinearLayout.VERTICAL);
        // Other Extra view
        if (this.extraViews != null) {
            // Extra views are added before the tip column, so the column is drawn above them where
            // they overlap.
            for (ExtraView item : this.extraViews) {
                addTipView(item.view, item.x, item.y, item.params);
            }
        }

        if (this.tipTexts != null) {
            // 5 dp of padding on every side; at density 2.0 this is 5 * 2 + 0.5 = 10.5, cast down
            // to 10 px.
            int margin = dp2px(this.activity, 5);
            for (TipText item : this.tipTexts) {
                TextView tipView = new TextView(this.activity);
                tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tipView.setPadding(margin, margin, margin, margin);
                tipView.setGravity(Gravity.CENTER);
                tipView.setText(item.text);
                tipView.setTextColor(Color.WHITE);
                // -1 means no size was chosen and falls back to 12; setTextSize(float) reads the
                // value in sp.
                tipView.setTextSize(item.textSize == -1 ? 12 : item.textSize);
                tipContainer.addView(tipView);
            }


        }

        if (this.button != null) {
            TextView buttonView = new TextView(this.activity);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setText(this.button.text);
            buttonView.setTextColor(Color.WHITE);
            // Same -1 convention as the tips, with a default of 13 sp.
            buttonView.setTextSize(this.button.textSize == -1 ? 13 : this.button.textSize);
            buttonView.setBackgroundResource(R.drawable.selector_novice_guide);
            LinearLayout.LayoutParams Bparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bparams.topMargin = dp2px(this.activity, 10);
            buttonView.setLayoutParams(Bparams);
            int margin_h = dp2px(this.activity, 8);
            int margin_v = dp2px(this.activity, 5);
            buttonView.setPadding(margin_h, margin_v, margin_h, margin_v);
            // A caller-supplied listener replaces the default dismiss, so such a button closes the
            // guide only if its listener calls dismiss() itself.
            buttonView.setOnClickListener(this.button.listener != null ? this.button.listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Added last, so the button sits below every tip, 10 dp under the last one.
            tipContainer.addView(buttonView);
        }
        // Integer.MAX_VALUE on both axes centres the column in the overlay; its MATCH_PARENT width
        // lets the CENTER_HORIZONTAL gravity centre each child within it.
        addTipView(tipContainer, Integer.MAX_VALUE, Integer.MAX_VALUE, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        decorView.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // With both flags false no touch listener is installed, and only the button or a direct
        // dismiss() call removes the overlay.
        if (this.dismissOnTouchOutside || this.clickThrough) {
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger lift is acted on; every other action returns true below, so
                    // the gesture keeps coming to this listener and the lift arrives.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (highlightAreas != null && highlightAreas.size() > 0) {
                            for (HighlightArea area : highlightAreas) {
                                View targetView = area.view;
                                if (listener != null) {
                                    // onGuideClick fires for every highlight area on each
                                    // UP, wherever the finger lifted, not only for the area that
                                    // was hit.
                                    listener.onGuideClick(targetView);
                                }
                                // A hit dismisses and, with clickThrough, passes the tap on as a
                                // click; dismiss() runs before performClick(), so the overlay is
                                // already detached when the target's handler runs.
                                if (targetView != null && isTouchInView(targetView, event)) {
                                    dismiss();
                                    if (clickThrough) {
                                        targetView.performClick();
                                    }
                                } else {
                                    // A miss dismisses only if outside touches are allowed; with
                                    // clickThrough alone, a miss leaves the overlay in place.
                                    if (dismissOnTouchOutside) {
                                        dismiss();
                                    }
                                }
                            }
                            return false;
                        }
                        // With no highlight areas, any finger lift dismisses, whichever flag
                        // installed the listener.
                        dismiss();
                        return false;
                    }
                    return true;
                }
            });
        }
        if (listener != null) {
            listener.onShown();
        }
    }

    public void dismiss() {
        // release() runs on every call, but onDismissed fires only while the overlay is still a
        // child of the decor view, so a second dismiss() reports nothing.
        guideView.release();
        if (decorView.indexOfChild(guideView) > 0) {
            decorView.removeView(guideView);
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    // Integer.MAX_VALUE centers the view; a negative value aligns it to the right/bottom edge with that margin
    private void addTipView(View view, int rel_x, int rel_y, RelativeLayout.LayoutParams params) {
        // A null params object gets WRAP_CONTENT on both axes; a passed one is changed in place by
        // the rules and margins below.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (rel_x == Integer.MAX_VALUE) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            // Example: rel_x = -24 aligns the view's right edge with the parent's and sets
            // rightMargin to 24; rel_x = 24 sets leftMargin to 24; 0 counts as a left margin of 0.
            if (rel_x < 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.rightMargin = -rel_x;
            } else {
                params.leftMargin = rel_x;
            }
        }

        if (rel_y == Integer.MAX_VALUE) {
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            // Same scheme vertically: rel_y = -40 gives ALIGN_PARENT_BOTTOM with bottomMargin 40,
            // while rel_y = 40 gives a topMargin of 40.
            if (rel_y < 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.bottomMargin = -rel_y;
            } else {
                params.topMargin = rel_y;
            }
        }
        guideView.addView(view, params);
    }

    public boolean isShowing() {
        // Uses the same child-index test as dismiss(), so it matches whether onDismissed can still
        // fire.
        return decorView.indexOfChild(guideView) > 0;
    }

    /**
     * Builds the view's rectangle from getLocationOnScreen plus its size and compares the event's
     * getX()/getY() with it, edges included: a view at (100, 200) sized 50x40 spans x 100..150 and
     * y 200..240, so a point at (150, 240) counts as inside.
     */
    public boolean isTouchInView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {
            return false;
        }
        return true;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * build() hands the builder's own lists to the guide without copying, so anything added
     * through the builder afterwards also reaches a guide already built.
     */
    public static class Builder {
        Activity                  activity;
        List<HighlightArea>       highlightAreas = new ArrayList<>();
        List<ExtraView>           extraViews     = new ArrayList<>();
        List<TipText>             tips           = new ArrayList<>();
        ButtonInfo                button;
        boolean                   dismissOnTouchOutside;
        boolean                   clickThrough;

        public Builder(Activity activity) {
            super();
            this.activity = activity;
            // Outside touches dismiss by default; clickThrough starts false.
            dismissOnTouchOutside = true;
        }

        /**
         * 在引导视图上添加高亮区域
         *
         * @param view         高亮view
         * @param highLightPad 高亮区域的形状
         */
        public Builder addHighlight(View view, @HShape int highLightPad) {
            // Same as addHighlightWithOffset with an offset of 0.
            HighlightArea area = new HighlightArea(view, highLightPad, 0);
            highlightAreas.add(area);
            return this;
        }

        /**
         * 在引导视图上添加高亮区域
         *
         * @param view         高亮view
         * @param highLightPad 高亮区域的形状
         */
        public Builder addHighlightWithOffset(View view, @HShape int highLightPad, int offset) {
            HighlightArea area = new HighlightArea(view, highLightPad, offset);
            highlightAreas.add(area);
            return this;
        }

        public Builder addHighlightArea(HighlightArea highlightArea) {
            highlightAreas.add(highlightArea);
            return this;
        }

        /**
         * 在引导视图上添加图片
         *
         * @param x resId x坐标,基于引导视图,负值可贴右边显示
         * @param y resId y坐标,基于引导视图,负值可贴下边显示
         */
        public Builder addImage(int resId, int x, int y) {
            // The ImageView is created now, with the activity as context, and is placed only when
            // show() calls addTipView, so x and y follow its rules, Integer.MAX_VALUE for centring
            // included.
            ImageView img = new ImageView(this.activity);
            img.setImageResource(resId);
            extraViews.add(new ExtraView(img, x, y));
            return this;
        }

        /**
         * 在引导视图上添加自定义视图
         *
         * @param x v x坐标,基于引导视图,负值可贴右边显示
         * @param y v y坐标,基于引导视图,负值可贴下边显示
         */
        public Builder addExtraView(View v, int x, int y) {
            extraViews.add(new ExtraView(v, x, y));
            return this;
        }

        public Builder addExtraViewWithParams(View v,
                                              int x,
                                              int y,
                                              RelativeLayout.LayoutParams params) {
            // These params go to addTipView, which adds its position rules to them.
            extraViews.add(new ExtraView(v, x, y, params));
            return this;
        }

        /**
         * 在引导视图上添加文字提示
         *
         * @param text     要显示的提示文字
         * @param textSize 字体大小
         */
        public Builder addTip(String text, int textSize) {
            // Tips are stacked top to bottom in the order added; pass -1 as textSize for the 12 sp
            // default.
            tips.add(new TipText(text, textSize));
            return this;
        }

        /**
         * 添加引导视图上的按钮
         *
         * @param text     要显示的按钮文字
         * @param textSize 字体大小
         */
        public Builder setButton(String text, int textSize) {
            // Replaces any button set earlier; -1 as textSize selects 13 sp.
            this.button = new ButtonInfo(text, textSize);
            return this;
        }

        /**
         * 添加引导视图上的按钮
         *
         * @param text     要显示的按钮文字
         * @param textSize 字体大小
         */
        public Builder setButtonWithListener(String text,
                                             int textSize,
                                             View.OnClickListener l) {
            // The listener replaces the default dismiss-on-click.
            this.button = new ButtonInfo(text, textSize, l);
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder setClickThrough(boolean clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        public NoviceGuide build() {
            return new NoviceGuide(activity,
                                   highlightAreas,
                                   extraViews,
                                   tips,
                                   button,
                                   dismissOnTouchOutside,
                                   clickThrough);
        }
    }
}
