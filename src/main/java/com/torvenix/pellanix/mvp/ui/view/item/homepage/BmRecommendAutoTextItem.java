/*
 * A rotating headline ticker. Once setAutoTextData receives a non-empty list, a Handler posts
 * MSG_SWITCH after 500 ms. Each message shows the headline at currentIndex modulo the list size
 * and schedules the next one 4000 ms later. currentPosition records which headline is on screen,
 * so a tap opens its deep link when the jump type is 2. Attaching to and detaching from the window
 * restarts and stops the loop.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvenix.pellanix.data.model.home.BmHomeHeadlinesData;
import com.torvenix.pellanix.mvp.ui.view.AutoTextView;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 公告
 */
public class BmRecommendAutoTextItem extends LinearLayout {

    private static final int MSG_SWITCH = 0x01;
    private AutoTextView textSwitcher;
    private LinearLayout loopLayout;
    /**
     * Grows by one each tick and is never reset. Taking it modulo the size keeps the index in
     * range even after a shorter list arrives.
     */
    public int currentIndex = 0;
    public Handler handler;
    public List<BmHomeHeadlinesData> headlines;
    /**
     * Index of the headline on screen. Clicks read this, not currentIndex, because currentIndex
     * already points to the next headline.
     */
    private int currentPosition;

    public BmRecommendAutoTextItem(Context context) {
        super(context);
        initView();
    }

    public BmRecommendAutoTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmRecommendAutoTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 是否是第一次进来
     */
    private boolean firstRun = true;

    /**
     * Only sets up views and the click listener. The rotation does not start until setAutoTextData
     * is called.
     */
    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_autotext, this);
        textSwitcher = (AutoTextView) findViewById(R.id.id_atv_autotext_textSwitcher);
        loopLayout = (LinearLayout) findViewById(R.id.linear_lunbo);
        textSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump type is turned into a string and compared with "2". Other types ignore
                // the tap.
                if (TextUtils.equals("2", String.valueOf(headlines.get(currentPosition).getJumpType()))) {
                    DeepLinkRouter.navigateDeepLink(getContext(), headlines.get(currentPosition).getJumpUrl(), "");
                }

            }
        });
    }


    /**
     * Only the first non-empty call starts the loop. Later calls just swap the list that the next
     * tick reads. An empty or null list hides the layout but leaves the stored headlines
     * unchanged.
     */
    public void setAutoTextData(List<BmHomeHeadlinesData> data) {
        if (data != null && data.size() > 0) {
            this.headlines = data;
            if (handler == null) {
                handler = new ItemHandler(this);
            }
            if (firstRun) {
                handler.sendEmptyMessageDelayed(MSG_SWITCH, 500);
                firstRun = false;
            }
            loopLayout.setVisibility(View.VISIBLE);
        } else {
            loopLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 获取 Item Handler
     */
    @Override
    public Handler getHandler() {
        // Returns the item's own ticker handler, which stays null until non-empty data arrives,
        // not the handler the View would normally give.
        return handler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending messages first stops two loops from running at once, which would make
        // the text switch twice as often. firstRun being false means data has already started the
        // loop.
        if (handler != null && !firstRun) {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending switches are cancelled before the view leaves the window, which stops the loop
        // until it is attached again.
        if (handler != null) {
            handler.removeMessages(MSG_SWITCH);
        }
        super.onDetachedFromWindow();
    }

    class ItemHandler extends Handler {
        /**
         * Weak reference, so handleMessage checks whether the item still exists before touching
         * it.
         */
        private WeakReference<BmRecommendAutoTextItem> itemRef;

        ItemHandler(BmRecommendAutoTextItem item) {
            this.itemRef = new WeakReference<BmRecommendAutoTextItem>(item);
        }

        @Override
        public void handleMessage(Message msg) {
            final BmRecommendAutoTextItem item = itemRef.get();
            if (msg.what == MSG_SWITCH && item != null) {
                if (item.headlines != null && item.headlines.size() > 0) {
                    // For example, with currentIndex 7 and 3 headlines, index is 1.
                    int index = item.currentIndex % item.headlines.size();
                    item.textSwitcher.setDefaultAnimation();

                    // A headline with null content is skipped without moving currentPosition, but
                    // the counter still advances to the next one.
                    if (item.headlines.get(index).getContent() != null) {

                        // Adding a string calls toString on the parsed HTML, so the shown text is
                        // the content with tags removed, followed by the time string.
                        item.textSwitcher.setText(Html.fromHtml(item.headlines.get(index).getContent()) + headlines.get(index).getTimeString());
                        currentPosition = index;
                    }
                    item.currentIndex++;
                    // Self-reschedules; the loop stops when the item is detached, collected or
                    // headlines becomes empty.
                    item.handler.sendEmptyMessageDelayed(MSG_SWITCH, 4000);
                }
            }
        }
    }

}
