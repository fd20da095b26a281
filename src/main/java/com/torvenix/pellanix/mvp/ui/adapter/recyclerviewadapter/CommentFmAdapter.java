/*
 * Renders a list of comments in comment_item rows held by AppCommentViewHolder. Each row shows the
 * avatar, author, time, counters and rating, collapsible text, nested official and user replies, a
 * reward badge, an image grid and a like button. The list is swapped wholesale by setComments,
 * which calls no notify method, so the caller must refresh the adapter. Most row taps (the row
 * itself, show-all, the reply icon, view-all and the text's limit link) check login and then open
 * CommentDetailActivity with the comment's ids and state. Tapping the like image plays an
 * animation and forwards the like to the presenter's showCommentContent. Taps are throttled
 * through RxBinding.
 */
package com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.CommentImgs;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CommentAdapter;
import com.torvenix.pellanix.mvp.ui.view.common.GridLayoutDivider;
import com.torvenix.pellanix.mvp.ui.viewholder.AppCommentViewHolder;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsReplyViewHolder;
import com.torvenix.pellanix.util.ViewUtils;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentFmAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and is later replaced by reference, not copied. getItemCount guards against a
     * null list.
     */
    private List<CommentContent> comments = new ArrayList<>();
    /**
     * Receives like requests through showCommentContent, together with sourceType and the row
     * position.
     */
    protected CommentContract.CommentView presenter;
    private Context context;
    /**
     * One divider instance is shared by every nested image grid. Bind removes it before adding it,
     * so a recycled grid never carries it twice.
     */
    private GridLayoutDivider imageDivider;
    private Bundle extras;
    private int pageIndex;
    private int sourceType;

    private String pageType;


    /**
     * context must be an Activity, because onBindViewHolder casts it to one when initialising the
     * like button.
     */
    public CommentFmAdapter(Context context, Bundle extras, CommentContract.CommentView presenter, int sourceType, String pageType) {
        this.presenter = presenter;
        this.extras = extras;
        this.context = context;
        this.sourceType = sourceType;
        this.pageType = pageType;
        imageDivider = new GridLayoutDivider(context, 2, 0xfffafafa);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params. getItemViewType is not
        // overridden, so every row uses this one layout.
        View view = View.inflate(context, R.layout.comment_item, null);
        ViewUtils.bindTouchRecorder(view);
        return new AppCommentViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppCommentViewHolder viewHolder = (AppCommentViewHolder) holder;
        final CommentContent content = comments.get(position);
        // Writes "0" back into the model when the portrait is empty, so the default-avatar loader
        // always receives a non-empty key.
        if (TextUtils.isEmpty(content.getPortrait()))
            content.setPortrait("0");
        // A head URL takes priority and loads as a circle with a placeholder. Otherwise a default
        // avatar is chosen from the portrait value.
        if (!TextUtils.isEmpty(content.getHeadUrl())){
            ImageLoaderFacade.loadUrlCircleWithPlaceholder(context, content.getHeadUrl(),
                    viewHolder.getUserImg(), R.drawable.weidenglu_touxiang);
        } else {
            ImageLoaderFacade.loadDefaultAvatar(context, content.getPortrait(), viewHolder.getUserImg());
        }
        viewHolder.getUserName().setText(content.getAuthor());
        viewHolder.getTime().setText(content.getTimeString());
        viewHolder.getReply().setText(String.valueOf(content.getReplyNum()));
        viewHolder.getStar().setText(String.valueOf(content.getPraiseNum()));
        viewHolder.getRatingBar().setStar(content.getScore());


        if (!TextUtils.isEmpty(content.getContent())) {
            viewHolder.getContent().setVisibility(View.VISIBLE);
            viewHolder.getContent().setText(content.getContent());
            // The text is limited to 10 lines and passed to setLimitText with the limit 223. The
            // listener opens the comment detail only after a login check.
            viewHolder.getContent().setMaxLine(10);
            viewHolder.getContent().setLimitText(viewHolder.getContent().getText().toString(), 223,
                    viewHolder.getContent(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!SystemUserCache.checkLoginStatus()) return;
                            launchCommentDetail(content, position);
                        }
                    });
        } else
            viewHolder.getContent().setVisibility(View.GONE);

        //评论回复
        viewHolder.getReplyLayout().removeAllViews();

        // The reply container was emptied just above because holders are recycled, and stale
        // replies would otherwise remain. The official reply goes first and draws its bottom line
        // only when no user replies follow it.
        if (!TextUtils.isEmpty(content.getOfficialReply())) {
            BmDetailsReplyViewHolder replyViewHolder = new BmDetailsReplyViewHolder(context);
            replyViewHolder.setCustomerReply(Html.fromHtml(content.getOfficialReply()).toString());

            viewHolder.getReplyLayout().addView(replyViewHolder);
            viewHolder.getReplyLayout().setVisibility(View.VISIBLE);
            if (content.getCommentReplys() == null || content.getCommentReplys().size() <= 0) {
                replyViewHolder.setViewLineVisible(true);
            }
        }
        if (content.getCommentReplys() != null && content.getCommentReplys().size() > 0) {

            // Each reply gets a new view, and only the last one shows the separator line. With 3
            // replies, only i = 2 draws it.
            int commentSize = content.getCommentReplys().size();
            for (int i = 0; i < commentSize; i++) {
                BmDetailsReplyViewHolder replyViewHolder = new BmDetailsReplyViewHolder(context);
                replyViewHolder.setTvReplyContent((ReplyCommentInfo) content.getCommentReplys().get(i));
                replyViewHolder.setViewLineVisible(i == commentSize - 1);
                viewHolder.getReplyLayout().addView(replyViewHolder);
            }
            viewHolder.getReplyLayout().setVisibility(View.VISIBLE);
        }

        //当评论回复为null时,隐藏全部
        if (content.getCommentReplys() == null && TextUtils.isEmpty(content.getOfficialReply())) {
            // The container is hidden only when the reply list is null and there is no official
            // reply. An empty, non-null list with no official reply leaves visibility untouched.
            viewHolder.getReplyLayout().setVisibility(View.GONE);
        }

        // The view-all link appears only for more than 5 replies. For example, 8 gives "查看全部8条评论>"
        // ("view all 8 comments").
        if (content.getReplyNum() > 5) {
            viewHolder.getViewAllComments().setText("查看全部" + content.getReplyNum() + "条评论>");
            viewHolder.getViewAllComments().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewAllComments().setVisibility(View.GONE);
        }
        // RxView.clicks installs the view's click listener, so each bind replaces the previous
        // row's listener. throttleFirst drops any extra taps within 2 seconds. The Disposable is
        // not kept, hence the CheckResult suppression.
        RxView.clicks(viewHolder.getViewAllComments()).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> openCommentDetail(content, position, o));

        // Tag 1 with positive points shows a red points badge in place of the ShenIcon, and tag 1
        // with zero points shows only the ShenIcon. Tag 2 always shows the orange badge, even at 0
        // points, as "0积分". Any other tag hides both.
        if (content.getTag() == 1) {
            if (content.getRewardPoints() > 0) {
                viewHolder.getShenIcon().setVisibility(View.GONE);
                viewHolder.getRewardNumber().setText(content.getRewardPoints() + "积分");
                viewHolder.getRewardNumber().setBackground(context.getResources().getDrawable(R.drawable.shen_bmb));
                viewHolder.getRewardNumber().setTextColor(context.getResources().getColor(R.color.dl_red));
                viewHolder.getRewardNumber().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getShenIcon().setVisibility(View.VISIBLE);
                viewHolder.getRewardNumber().setVisibility(View.GONE);
            }
        } else if (content.getTag() == 2) {
            viewHolder.getShenIcon().setVisibility(View.GONE);
            viewHolder.getRewardNumber().setText(content.getRewardPoints() + "积分");
            viewHolder.getRewardNumber().setBackground(context.getResources().getDrawable(R.drawable.essence_review));
            viewHolder.getRewardNumber().setTextColor(context.getResources().getColor(R.color.color_FF9800));
            viewHolder.getRewardNumber().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getShenIcon().setVisibility(View.GONE);
            viewHolder.getRewardNumber().setVisibility(View.GONE);
        }

        // These two official-reply views are always hidden in this adapter. The official reply is
        // shown through the reply container instead.
        viewHolder.getOfficialReplyLogo().setVisibility(View.GONE);
        viewHolder.getOfficialReplyLayout().setVisibility(View.GONE);

        List<CommentImgs> fileList = content.getFileList();
        if (fileList == null || fileList.size() == 0) {
            viewHolder.getImageList().setVisibility(View.GONE);
        } else {
            ((SimpleItemAnimator) viewHolder.getImageList().getItemAnimator()).setSupportsChangeAnimations(false);
            // Each bind builds a fresh 3-column grid and CommentAdapter for the row's files.
            // Change animations were turned off just above.
            viewHolder.getImageList().setVisibility(View.VISIBLE);
            viewHolder.getImageList().setLayoutManager(new GridLayoutManager(context, 3));
            CommentAdapter commentAdapter = new CommentAdapter(context);
            commentAdapter.setImages(content.getFileList());
            viewHolder.getImageList().setAdapter(commentAdapter);
            viewHolder.getImageList().setHasFixedSize(false);
            viewHolder.getImageList().setNestedScrollingEnabled(false);
            viewHolder.getImageList().removeItemDecoration(imageDivider);
            viewHolder.getImageList().addItemDecoration(imageDivider);

        }

        // Both star views start unclickable. Further down, the star image is re-enabled only for
        // comments the user has not yet liked.
        viewHolder.getStarButton().init((Activity) context);
        viewHolder.getStarImage().setClickable(false);
        viewHolder.getStarButton().setClickable(false);

        // The biu image is updated only on the "appShareDetails" page. On other pages it keeps
        // whatever visibility the layout or recycled row gave it.
        if (TextUtils.equals("appShareDetails", pageType)) {
            if (content.getWhetherBiu() == 1) {
                viewHolder.getBiuImage().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getBiuImage().setVisibility(View.GONE);
            }
        }

        // This subscription must come before the liked check. setOnClickListener(null) in the
        // liked branch removes the listener RxView just installed, so an already-liked comment
        // cannot be liked again.
        RxView.clicks(viewHolder.getStarImage()).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> praiseComment(viewHolder, content, position, o));
        if (content.getIsPraise() > 0) {
            // The liked icon is applied after a 200 ms post on the button.
            viewHolder.getStarButton().postDelayed(() -> showLikedState(viewHolder), 200);
            viewHolder.getStarImage().setClickable(false);
            viewHolder.getStarImage().setOnClickListener(null);
        } else {
            viewHolder.getStarButton().setImageResource(R.drawable.dianzan_off);
            viewHolder.getStarImage().setClickable(true);
        }

        // Row taps and show-all taps both open the detail without the "select" flag. The reply
        // icon uses a shorter 1-second throttle and passes "select" = true.
        RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onItemClick(content, position, o)); //评论列表
        RxView.clicks(viewHolder.getShowAll()).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onReplyClick(content, position, o)); //点击全部回复
        RxView.clicks(viewHolder.getReplyImage()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onTitleClick(content, position, o));

    }

    /**
     * Builds the same bundle as onTitleClick, including "select" = true, after the login check.
     * IDs are sent as strings.
     */
    private void openCommentDetail(CommentContent content, final int position, Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) return;
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", content.getTargetId() + "");
        bundle.putString("commentId", content.getId() + "");
        bundle.putInt("position", position);
        bundle.putBoolean("select", true);
        bundle.putString("mType", pageType);
        bundle.putInt("rewardPoints", content.getRewardPoints());
        bundle.putInt("isPraise", content.getIsPraise());
        bundle.putInt("whetherBiu", content.getWhetherBiu());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns early when the user is not logged in. Otherwise the animation starts before the
     * presenter call, and the current praiseNum is passed along with the comment id, user id,
     * position and sourceType.
     */
    private void praiseComment(AppCommentViewHolder holder, CommentContent content, int position, Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) return;
        holder.getStarButton().playAnimation();
        SystemUserCache loginVO = SystemUserCache.loadUserCache();
        presenter.showCommentContent((int) content.getId(), loginVO.userId, position, sourceType, content.getPraiseNum());
    }

    /**
     * 已点赞状态
     */
    private static void showLikedState(AppCommentViewHolder viewHolder) {
        // Clears the button's own listener and swaps in the liked drawable. The click listener on
        // the star image is cleared separately in bind.
        viewHolder.getStarButton().setOnClickListener(null);
        viewHolder.getStarButton().setImageResource(R.drawable.dianzan_on);
    }

    /**
     * Shares launchCommentDetail with the limit-text link and the show-all handler, so all three
     * open the detail without "select".
     */
    private void onItemClick(CommentContent content, final int position, Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) return;
        launchCommentDetail(content, position);
    }

    private void onReplyClick(CommentContent content, final int position, Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) return;
        launchCommentDetail(content, position);
    }

    /**
     * Differs from launchCommentDetail only by also putting "select" = true.
     */
    private void onTitleClick(CommentContent content, int position, Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) return;
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", content.getTargetId() + "");
        bundle.putString("commentId", content.getId() + "");
        bundle.putInt("position", position);
        bundle.putBoolean("select", true);
        bundle.putString("mType", pageType);
        bundle.putInt("rewardPoints", content.getRewardPoints());
        bundle.putInt("isPraise", content.getIsPraise());
        bundle.putInt("whetherBiu", content.getWhetherBiu());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // setComments may store null, so an empty count is returned instead of throwing.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Puts the same ids and state as the other launchers but no "select" key, so the detail
     * activity receives whatever its default is.
     */
    private void launchCommentDetail(CommentContent content, int position) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", content.getTargetId() + "");
        bundle.putString("commentId", content.getId() + "");
        bundle.putInt("position", position);
        bundle.putString("mType", pageType);
        bundle.putInt("isPraise", content.getIsPraise());
        bundle.putInt("whetherBiu", content.getWhetherBiu());
        bundle.putInt("rewardPoints", content.getRewardPoints());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Replaces the list reference and page index without notifying. The caller must call a notify
     * method, or the RecyclerView keeps showing the old rows.
     */
    public void setComments(List<CommentContent> moreComment, int page) {
        comments = moreComment;
        pageIndex = page;
    }


}
