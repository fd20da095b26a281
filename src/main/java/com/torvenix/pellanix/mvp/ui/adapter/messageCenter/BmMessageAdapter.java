/*
 * Binds message-center entries into rows of item_message_center_comment. convert hands each entity
 * to bindMessage, which does four things: it loads the avatar, sets the HTML-parsed title and
 * content, picks text colours from the read flag, and shows the red dot only for unread rows.
 * Entries with either of two video rules get an inline video icon inside their content. The
 * displayMode passed at construction only decides whether the content is clamped to three lines.
 */
package com.torvenix.pellanix.mvp.ui.adapter.messageCenter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * Desc 消息中心
 */
public class BmMessageAdapter extends BaseQuickAdapter<BmMessageEntity, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime and compared only against 3. The MessageStyle values 0 and
     * 1 both lead to the three-line clamp.
     */
    private int displayMode;

    public interface MessageStyle {
        int MODE_DEFAULT = 0;
        int MODE_ALT = 1;
    }

    /**
     * Every row uses the same layout, so no view types are needed.
     */
    public BmMessageAdapter(@Nullable List<BmMessageEntity> data, int displayMode) {
        super(R.layout.item_message_center_comment, data);
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BmMessageEntity item) {
        // bindMessage is protected, so a subclass can replace the binding without touching
        // convert.
        bindMessage(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindMessage(BaseViewHolder helper, BmMessageEntity item) {
        int isRead = item.getIsRead();
        // A headType of 1 gets a circular crop. Any other value loads the icon uncropped after
        // converting it to a string.
        if (item.getHeadType() == 1) {
            ImageLoaderFacade.loadUrlCircle(mContext, item.getIcon(), helper.getView(R.id.item_icon));
        } else {
            ImageLoaderFacade.loadUrl(mContext, String.valueOf(item.getIcon()), helper.getView(R.id.item_icon));
        }
        // parseHtml returns null for a null or empty title, which leaves the TextView blank.
        helper.setText(R.id.item_who, parseHtml(item.getTitile())); // 设置标题
        // Only exactly 1 counts as read. Any other value gets the unread palette, but the red dot
        // is shown only for exactly 0, so a value such as 2 is coloured as unread without a dot.
        if (1 == isRead) {
            //已读
            helper.setTextColor(R.id.item_who, mContext.getResources().getColor(R.color.black_50_000000));
            helper.setTextColor(R.id.item_content, mContext.getResources().getColor(R.color.black_40_000000));
            helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.black_40_000000));
            helper.setTextColor(R.id.item_showAll, mContext.getResources().getColor(R.color.cccccc));
        } else {
            //未读
            helper.setTextColor(R.id.item_who, mContext.getResources().getColor(com.torvenix.welfare.R.color.black_000000));
            helper.setTextColor(R.id.item_content, mContext.getResources().getColor(R.color.black_70_000000));
            helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.black_50_000000));
            helper.setTextColor(R.id.item_showAll, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
        }
        helper.setText(R.id.item_time, item.getCreateTimeStr());
        // INVISIBLE rather than GONE keeps the dot's space, so the title does not shift between
        // read and unread rows.
        helper.getView(R.id.red_point).setVisibility(isRead == 0 ? View.VISIBLE : View.INVISIBLE);
        // Example: content "abc" becomes "[ abc]". The span over index 1 to 2 replaces the space
        // with the video drawable, so the brackets stay visible around the icon and text.
        if (TextUtils.equals("somebody_video_reward", item.getRule())
                || TextUtils.equals("somebody_video_focus_release", item.getRule())) {
            SpannableString ss = new SpannableString("[ " + item.getContent() + "]");
            Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.message_video);
            // ImageSpan sizes itself from the drawable's bounds, so the bounds must be set to the
            // intrinsic size or the icon has no area.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(mDrawable);
            ss.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_content, ss);
        } else {
            // Empty content shows a fixed "[图片]" (image) placeholder instead of an empty line.
            if (TextUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.item_content, "[图片]");
            }else {
                helper.setText(R.id.item_content, parseHtml(item.getContent()));
            }
        }
        // displayMode is the same for every row, so recycled views never mix clamped and unclamped
        // settings.
        if (displayMode != 3) {
            TextView tvContent = (TextView) helper.getView(R.id.item_content);
            tvContent.setMaxLines(3);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Uses the single-argument Html.fromHtml. A null or empty input yields null rather than an
     * empty Spanned.
     */
    private static Spanned parseHtml(String content) {
        Spanned contentSpanned = null;
        if (!TextUtils.isEmpty(content)) {
            contentSpanned = Html.fromHtml(content);
        }
        return contentSpanned;
    }
}
