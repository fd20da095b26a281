/*
 * Holds the views of one comment row in a RecyclerView list. The constructor looks up twenty child
 * views of the item view once, by id, and keeps them in private fields. Binding code reaches each
 * one through its getter instead of searching the layout again on every bind. The holder sets no
 * content itself. If an id is absent from the inflated layout, that field is stored as null and
 * its getter returns null.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.pellanix.mvp.ui.view.MySpannableTextView;
import com.torvenix.pellanix.widget.RotateTextView;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.xiaoheihe.gamebox.R;

public class AppCommentViewHolder extends RecyclerView.ViewHolder{
    public ImageView getUserImg() {
        return userImg;
    }

    private ImageView userImg;

    public ImageView getOfficialReplyLogo() {
        return officialReplyLogo;
    }

    private ImageView officialReplyLogo;

    public TextView getUserName() {
        return userName;
    }

    private TextView userName;

    public TextView getTime() {
        return time;
    }

    private TextView time;

    public TextView getReply() {
        return reply;
    }

    private TextView reply;

    public TextView getStar() {
        return star;
    }

    /**
     * A TextView. It is separate from starImage (an ImageView) and starButton (a ShineButton),
     * which come from their own ids.
     */
    private TextView star;

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    private RatingBar ratingBar;

    public MySpannableTextView getContent() {
        return content;
    }

    private MySpannableTextView content;

    public TextView getShowAll() {
        return showAll;
    }

    private TextView showAll;

    public ImageView getShenIcon() {
        return shenIcon;
    }

    private ImageView shenIcon;

    public TextView getOfficialReplyContent() {
        return officialReplyContent;
    }

    private TextView officialReplyContent;

    public LinearLayout getOfficialReplyLayout() {
        return officialReplyLayout;
    }

    private LinearLayout officialReplyLayout;

    public ImageView getStarImage() {
        return starImage;
    }

    private ImageView starImage;

    public ShineButton getStarButton() {
        return starButton;
    }

    private ShineButton starButton;

    public RecyclerView getImageList() {
        return imageList;
    }

    /**
     * A nested RecyclerView for the comment's images. This holder sets neither its adapter nor its
     * layout manager.
     */
    private RecyclerView imageList;

    public ImageView getReplyImage() {
        return replyImage;
    }

    /**
     * Final, so it is assigned exactly once, in the constructor. The other fields are not final,
     * but in this class they are also only written there.
     */
    private final ImageView replyImage;

    public ImageView getBiuImage() {
        return biuImage;
    }

    private ImageView biuImage;

    public RotateTextView getRewardNumber() {
        return rewardNumber;
    }

    private RotateTextView rewardNumber;

    public LinearLayout getReplyLayout() {
        return replyLayout;
    }

    private LinearLayout replyLayout;

    public TextView getViewAllComments() {
        return viewAllComments;
    }

    private TextView viewAllComments;

    /**
     * itemView must be the inflated comment row. The lookups run once per holder, which lets
     * RecyclerView reuse the holder across binds without repeating findViewById.
     */
    public AppCommentViewHolder(View itemView) {
        super(itemView);
        userImg = itemView.findViewById(R.id.comment_item_userImg);
        officialReplyLogo = itemView.findViewById(R.id.comment_item_officialreply_logo);
        userName = itemView.findViewById(R.id.comment_item_userName);
        time = itemView.findViewById(R.id.comment_item_time);
        reply = itemView.findViewById(R.id.comment_item_reply);
        star = itemView.findViewById(R.id.comment_item_star);
        ratingBar = itemView.findViewById(R.id.comment_item_ratingbar);
        content = itemView.findViewById(R.id.comment_item_content);
        showAll = itemView.findViewById(R.id.comment_item_showall);
        shenIcon = itemView.findViewById(R.id.comment_item_shen);
        officialReplyContent = itemView.findViewById(R.id.comment_item_officialreply_content);
        officialReplyLayout = itemView.findViewById(R.id.comment_item_officialreply_llt);
        starImage = itemView.findViewById(R.id.comment_item_star_img_iv);
        starButton = itemView.findViewById(R.id.comment_item_star_img);
        imageList = itemView.findViewById(R.id.comment_item_imgs);
        replyImage = itemView.findViewById(R.id.comment_item_reply_img);
        biuImage = itemView.findViewById(R.id.comment_biu);
        rewardNumber = itemView.findViewById(R.id.rtv_reward_number);
        replyLayout = itemView.findViewById(R.id.linear_comment_reply);
        viewAllComments = itemView.findViewById(R.id.tv_view_all_comments);

    }
}
