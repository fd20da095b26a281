/*
 * A LinearLayout that renders one reply line on a details screen. It inflates bm_details_reply,
 * then fills a single TextView with HTML built from format string resources. setCustomerReply and
 * setTvReplyContent both overwrite the same text view, so whichever runs last decides what shows.
 * setViewLineVisible shows or hides the divider.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.xiaoheihe.gamebox.R;

public class BmDetailsReplyViewHolder extends LinearLayout {

    /**
     * The Context given to the constructor, kept to read the format string resources.
     */
    private Context context;

    private TextView tvReplyContent;
    private View viewLine;

    public BmDetailsReplyViewHolder(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmDetailsReplyViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmDetailsReplyViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Each call inflates bm_details_reply again and appends its views to this layout. The
     * constructors each call it once.
     */
    public void initView() {
        inflate(getContext(), R.layout.bm_details_reply, this);
        tvReplyContent = findViewById(R.id.tv_reply_content);
        viewLine = findViewById(R.id.view_line);
    }

    public void setCustomerReply(String customerReply) {
        // customer_reply is used as a format pattern with one argument, and the result is parsed
        // as HTML. Markup in the pattern or in customerReply is therefore rendered, not shown as
        // literal text.
        tvReplyContent.setText(Html.fromHtml(String.format(context.getString(R.string.customer_reply), customerReply)));
    }


    public void setTvReplyContent(ReplyCommentInfo replyCommentInfo) {
        int replyType = replyCommentInfo.getReplyType();
        // Type 1 fills game_comment with the author plus a full-width colon, then the content.
        // Type 2 fills game_reply with the author, the replied-to author (each with the colon) and
        // the content. For example, author A, replied-to B and content hi pass "A：", "B：", "hi".
        // Any other type leaves the earlier text unchanged.
        if (replyType == 1) {
            // 评论内容
            tvReplyContent.setText(Html.fromHtml(
                    String.format(context.getString(R.string.game_comment), replyCommentInfo.getAuthor() + "：",
                            replyCommentInfo.getReplyConetent())));
        } else if (replyType == 2) {
            // 回复的内容
            tvReplyContent.setText(Html.fromHtml(
                    String.format(context.getString(R.string.game_reply), replyCommentInfo.getAuthor() + "：",
                            replyCommentInfo.getByReplyAuthor() + "：", replyCommentInfo.getReplyConetent())));
        }
    }

    /**
     * The parameter means hide: true removes the divider with GONE, and false shows it.
     */
    public void setViewLineVisible(boolean hide) {
        if (hide) {
            viewLine.setVisibility(GONE);
        } else {
            viewLine.setVisibility(VISIBLE);
        }
    }
}
