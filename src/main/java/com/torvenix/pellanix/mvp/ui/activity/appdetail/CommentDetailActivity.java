/*
 * Shows one game comment with its app card, a paged list of its replies and a box for replying
 * with up to three pictures. initViews reads the extras and builds the views, then asks the
 * presenter for the app info, the comment and the first reply page. Answers come back through the
 * View2 callbacks or as EventBus events. A like or a sent reply is posted as a sticky
 * RefreshCommentEvent that carries position, so the opening screen can update its row. A reply
 * with pictures uploads them through the upload presenter first and sends its text only after the
 * paths come back.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoto.mvp.bean.FileUploadBean;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.basecommonlib.widget.photoSelector.widget.PhotoAdapter;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.data.model.appinfo.ReplyComments;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.torvenix.pellanix.mvp.contract.CommentContract2;
import com.torvenix.pellanix.mvp.contract.CommentUploadContract;
import com.torvenix.pellanix.mvp.presenter.CommentPresenter3;
import com.torvenix.pellanix.mvp.presenter.CommentUploadPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CommentAdapter;
import com.torvenix.pellanix.widget.RotateTextView;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A comment of a game with its replies, opened with the extras appId, commentId (as strings),
 * position, isPraise, whetherBiu and rewardPoints: like the comment or a reply, write a reply
 * with pictures. A like or a reply is handed back to the list at position (RefreshCommentEvent).
 */
public class CommentDetailActivity extends BamenActivity
        implements CommentContract2.View2, CommentUploadContract.View2, RefreshLoadMoreLayout.OnLoadMoreListener {

    /**
     * Caps the pictures in a reply and is also the column count of the comment's picture grid, so
     * three pictures fill one row.
     */
    private static final int MAX_IMAGES = 3;

    BamenActionBar commentDetailActionBar;
    ImageView commentDetailAppIcon;
    TextView commentDetailAppName;
    TextView commentDetailAppPepole;
    TextView commentDetailAppSize;
    BmProgressButton commentDetailAppDown;
    RecyclerView commentDetailRecycleView;
    RefreshLoadMoreLayout commentDetailRefresh;
    ImageView commentDetailUserImg;
    TextView commentDetailUserName;
    ImageView commentDetailShen;
    TextView commentDetailTime;
    ImageView commentDetailStarImg_iv;
    ShineButton commentDetailStarImg;
    TextView commentDetailStar;
    TextView commentDetailContentShow;
    RecyclerView commemtDetailImgs;
    TextView commentDetailOfficialreply;
    LinearLayout commentDetailOfficialreplyLlt;
    ImageView commentDetailOfficialreplyLogo;
    View commentDetailDivider;
    TextView commentDetailOfficialreplyContent;
    LinearLayout commentLoadver;
    ImageView commentDetailAddImg;
    Button commentDetailCommit;
    EditText commentDetailContent;
    MultiPickResultView commentDetailPhotoPicker;
    RelativeLayout commentDetailApp;
    LinearLayout mEmptyGame;
    LinearLayout mEmptyComment;
    LinearLayout mSendBt;
    ImageView commentBiu;
    RotateTextView rewardNumber;

    /**
     * Handles app info, the comment, reply pages, likes and sent replies; its answers arrive in
     * the show methods or on the bus.
     */
    private CommentContract2.Presenter presenter;
    /**
     * Only uploads reply pictures, answering through showUploaded or, on failure,
     * showUploadProgress.
     */
    private CommentUploadContract.Presenter uploadPresenter;
    private BaseQuickAdapter<ReplyCommentInfo, BaseViewHolder> replyAdapter;
    /**
     * The list the reply adapter draws from; it is changed in place and never replaced, so the
     * adapter still sees it after clear and addAll.
     */
    private final List<ReplyCommentInfo> replies = new ArrayList<>();
    private String appId;
    /**
     * Parsed once from a string extra and narrowed to int for each presenter call.
     */
    private long commentId;
    /**
     * The row of this comment in the opening list; it is only echoed back in RefreshCommentEvents.
     */
    private int position;
    /**
     * The last reply page that loaded successfully; load-more asks for the page after it.
     */
    private int pageNum = 1;
    /**
     * The page of the request in flight, kept apart from pageNum so that a failed request leaves
     * pageNum unchanged.
     */
    private int requestedPage = 1;
    /**
     * Reply count from showCommentDetail, raised by one for each reply sent here and handed back
     * as the new total.
     */
    private int replyNum;
    /**
     * Read once from the user cache here and sent with every like, page and reply request.
     */
    private long userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void initViews() {
        appId = getIntent().getStringExtra("appId");
        // The commentId extra must be a decimal string; a missing or non-numeric one makes
        // Long.parseLong throw and the screen fails to open.
        commentId = Long.parseLong(getIntent().getStringExtra("commentId"));
        position = getIntent().getIntExtra("position", 0);
        userId = SystemUserCache.loadUserCache().userId;
        commentDetailActionBar.setMiddleTitleAndColor(getString(R.string.comment_detail), "#000000");
        commentDetailActionBar.setBackBtnResource(R.drawable.back_black);
        commentDetailActionBar.getBackBtn().setOnClickListener(v -> finish());
        // Only whetherBiu 1 shows the badge; any other value, or no extra, hides it.
        commentBiu.setVisibility(getIntent().getIntExtra("whetherBiu", 0) == 1 ? View.VISIBLE : View.GONE);
        int rewardPoints = getIntent().getIntExtra("rewardPoints", 0);
        rewardNumber.setVisibility(rewardPoints > 0 ? View.VISIBLE : View.GONE);
        rewardNumber.setText(String.valueOf(rewardPoints));
        // The like state passed in shows at once; showCommentDetail replaces it with the server's
        // value once the comment loads.
        showPraised(getIntent().getIntExtra("isPraise", 0) == 1);
        commentDetailStarImg.setOnClickListener(v -> praiseComment());

        replyAdapter = new BaseQuickAdapter<ReplyCommentInfo, BaseViewHolder>(R.layout.comment_detail_reply_item, replies) {
            @Override
            protected void convert(BaseViewHolder helper, ReplyCommentInfo item) {
                // A reply to another reply uses the reply_to string with both authors; with no
                // target author only the writer's name shows.
                String author = TextUtils.isEmpty(item.getByReplyAuthor()) ? item.getAuthor()
                        : getString(R.string.reply_to, item.getAuthor(), item.getByReplyAuthor());
                helper.setText(R.id.reply_author, author)
                        .setText(R.id.reply_content, item.getReplyConetent())
                        .setText(R.id.reply_star, String.valueOf(item.getCommenTotal()))
                        .addOnClickListener(R.id.reply_star_img);
                ImageView star = helper.getView(R.id.reply_star_img);
                star.setImageResource(item.getIsPraise() == 1 ? R.drawable.dianzan_on : R.drawable.dianzan_off);
            }
        };
        replyAdapter.setOnItemChildClickListener((adapter, view, index) -> praiseReply(index));
        commentDetailRecycleView.setLayoutManager(new LinearLayoutManager(this));
        commentDetailRecycleView.setAdapter(replyAdapter);
        commentDetailRefresh.init(new RefreshLoadMoreLayout.Builder(this).build());
        // The picker allows at most MAX_IMAGES and starts hidden; the add-image button toggles it.
        commentDetailPhotoPicker.init(this, PhotoAdapter.ACTION_SELECT, null, MAX_IMAGES);
        commentDetailPhotoPicker.setVisibility(View.GONE);
        commentDetailCommit.setOnClickListener(v -> submitReply());

        presenter = new CommentPresenter3(this);
        uploadPresenter = new CommentUploadPresenter(this, this);
        // Registered before any request goes out, because reply likes and sent replies answer as
        // bus events, not callbacks; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        presenter.requestAppInfo(params);
        presenter.requestCommentDetail(commentId);
        // Each of these three answers fills only its own views, so they need not arrive in a set
        // order.
        requestReplies(1);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.comment_detail_addImg) {
            // Each tap flips the picker between shown and hidden.
            commentDetailPhotoPicker.setVisibility(commentDetailPhotoPicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.comment_detail_content_show) {
            // Lifts the line limit so the whole comment shows; nothing in this class sets it back.
            commentDetailContentShow.setMaxLines(Integer.MAX_VALUE);
        } else if (id == R.id.comment_detail_reply_img) {
            commentDetailContent.requestFocus();
        }
    }

    /**
     * Liked shows the filled icon and disables the button, so the comment can be liked only once
     * from here; false restores the icon and enables the button again.
     */
    private void showPraised(boolean praised) {
        commentDetailStarImg.setImageResource(praised ? R.drawable.dianzan_on : R.drawable.dianzan_off);
        commentDetailStarImg.setEnabled(!praised);
    }

    private void praiseComment() {
        if (!SystemUserCache.checkLoginStatus()) return;
        // The animation plays before the server answers; showCommentContent resets the icon if the
        // like fails.
        commentDetailStarImg.playAnimation();
        presenter.requestCommentContent((int) commentId, userId, position);
    }

    private void praiseReply(int index) {
        // Ignores taps when not logged in or on a reply that is already liked; index is the
        // adapter position.
        if (!SystemUserCache.checkLoginStatus() || replies.get(index).getIsPraise() == 1) return;
        // The index travels with the request and returns in the ReplyCommentInfo that
        // onReplyPraised receives, which is how the right row gets updated.
        presenter.requestReplyInfo(this, (int) replies.get(index).getId(), userId, index);
    }

    /**
     * The loading dialog shown here stays up until onReplySubmitted or the upload failure closes
     * it.
     */
    private void submitReply() {
        if (!SystemUserCache.checkLoginStatus()) return;
        // Whitespace-only text counts as empty, so "   " gets the toast and nothing is sent.
        if (TextUtils.isEmpty(commentDetailContent.getText().toString().trim())) {
            ToastUtils.show(this, getString(R.string.comment_empty));
            return;
        }
        showDialog(getString(R.string.loading));
        List<String> photos = commentDetailPhotoPicker.getPhotos();
        if (photos.isEmpty()) {
            sendReply(new String[0]);
        } else {
            // Starts the upload with the list, its first path, index 0 and a new FileUploadBean;
            // the uploaded paths arrive in showUploaded.
            uploadPresenter.requestFileUpload(photos, photos.get(0), 0, new FileUploadBean());
        }
    }

    /**
     * Reads the text box again at send time, after any upload. appId must be a decimal string, or
     * Integer.parseInt throws.
     */
    private void sendReply(String[] images) {
        presenter.requestSubmitReplyShort(Integer.parseInt(appId), (int) commentId, 1,
                commentDetailContent.getText().toString().trim(), userId, images);
    }

    @Override
    public void onRefresh() {
        requestReplies(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last loaded one. With pageNum 2 it requests 3; if that
        // fails, the next load-more asks for 3 again.
        requestReplies(pageNum + 1);
    }

    private void requestReplies(int page) {
        // Recorded before sending, so showReplies knows which page its answer belongs to.
        requestedPage = page;
        presenter.requestReplies((int) commentId, page, userId);
    }

    @Override
    public void showReplies(ReplyComments result) {
        // Both indicators stop first, whatever the outcome, so a failed request leaves no spinner
        // running.
        commentDetailRefresh.stopRefresh();
        commentDetailRefresh.stopLoadMore();
        // A failed request, a status other than 1 or no content leaves the list, pageNum and the
        // empty view as they were.
        if (!result.isReqResult() || result.getStatus() != 1 || result.getContent() == null) {
            return;
        }
        List<ReplyCommentInfo> page = result.getContent().getContent();
        pageNum = requestedPage;
        // Page 1 is a refresh and replaces the list; any later page is appended.
        if (pageNum == 1) {
            replies.clear();
        }
        if (page != null) {
            replies.addAll(page);
        }
        replyAdapter.notifyDataSetChanged();
        // Depends on the whole list, not this page, so an empty later page keeps the empty view
        // hidden.
        mEmptyComment.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
        // The end-of-list marker shows exactly when there is no next page, and load-more is
        // switched off at the same time.
        commentLoadver.setVisibility(result.getContent().isHasNextPage() ? View.GONE : View.VISIBLE);
        commentDetailRefresh.setCanLoadMore(result.getContent().isHasNextPage());
    }

    @Override
    public void showCommentContent(CommentContent result) {
        // On failure the icon goes back to not liked and the button is enabled again after the
        // early animation.
        if (!result.isReqResult()) {
            showPraised(false);
            return;
        }
        showPraised(true);
        commentDetailStar.setText(String.valueOf(result.getPraiseNum()));
        RefreshCommentEvent event = new RefreshCommentEvent(true);
        event.position = position;
        // isHostStar marks this as a like of the comment itself, not of a reply. A sticky post
        // reaches the list even if it subscribes later.
        event.isHostStar = true;
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void showCommentDetail(BmMessageEntity.ExtendVoBean.CommentBean result) {
        // A null comment leaves the header as laid out and keeps the like state from the extras.
        if (result == null) {
            return;
        }
        commentDetailUserName.setText(result.getAuthor());
        ImageLoaderFacade.loadUrl(this, result.getPortrait(), commentDetailUserImg);
        commentDetailTime.setText(result.getTimeString());
        commentDetailContentShow.setText(result.getContent());
        commentDetailStar.setText(String.valueOf(result.getPraiseNum()));
        showPraised(result.getIsPraise() == 1);
        replyNum = result.getReplyNum();
        // The official reply block shows only when its text is non-empty.
        boolean official = !TextUtils.isEmpty(result.getOfficialReply());
        commentDetailOfficialreplyLlt.setVisibility(official ? View.VISIBLE : View.GONE);
        commentDetailOfficialreplyContent.setText(result.getOfficialReply());
        // The picture grid is set up only when the comment has files; otherwise the RecyclerView
        // never gets an adapter.
        if (result.getFileList() != null && !result.getFileList().isEmpty()) {
            CommentAdapter images = new CommentAdapter(this);
            commemtDetailImgs.setLayoutManager(new GridLayoutManager(this, MAX_IMAGES));
            commemtDetailImgs.setAdapter(images);
            images.setImages(result.getFileList());
        }
    }

    @Override
    public void showAppInfo(AppInfoEntity result) {
        // A null result shows the empty placeholder and hides the app card; a non-null one does
        // the reverse and then fills the card.
        mEmptyGame.setVisibility(result == null ? View.VISIBLE : View.GONE);
        commentDetailApp.setVisibility(result == null ? View.GONE : View.VISIBLE);
        if (result == null) {
            return;
        }
        commentDetailAppName.setText(result.getApp().getName());
        ImageLoaderFacade.loadUrl(this, result.getApp().getIcon(), commentDetailAppIcon);
        commentDetailAppPepole.setText(getString(R.string.report_downloads, result.getAppCount().getDownloadNum()));
        commentDetailAppSize.setText(result.getAndroidPackage().getSizeStr());
    }

    /** The like of a reply, posted by CommentPresenter3.requestReplyInfo. */
    @Subscribe
    public void onReplyPraised(ReplyCommentInfo info) {
        // Only successful answers count; a position at or past the end of the list, as after a
        // refresh that shrank it, is dropped.
        if (info.isReqResult() && info.getPosition() < replies.size()) {
            replies.get(info.getPosition()).setIsPraise(1);
            // The count comes from the server's answer, and only this row is redrawn.
            replies.get(info.getPosition()).setCommenTotal(info.getCommenTotal());
            replyAdapter.notifyItemChanged(info.getPosition());
        }
    }

    /** The result of a reply, posted by CommentPresenter3.requestSubmitReplyShort. */
    @Subscribe
    public void onReplySubmitted(DataObject<?> result) {
        dismissDialog();
        if (!result.isReqResult() || result.getStatus() != 1) {
            // On failure the text and pictures stay so the reply can be sent again; the server's
            // message shows, or comment_failed when there is none.
            ToastUtils.show(this, TextUtils.isEmpty(result.getMsg()) ? getString(R.string.comment_failed) : result.getMsg());
            return;
        }
        commentDetailContent.setText("");
        commentDetailPhotoPicker.setPhotos(new ArrayList<>());
        replyNum++;
        RefreshCommentEvent event = new RefreshCommentEvent(true);
        event.position = position;
        // addCommentSize carries the new total, not an increase: a comment with 4 replies sends 5
        // after one reply.
        event.addCommentSize = replyNum;
        EventBus.getDefault().postSticky(event);
        // Reloads from page 1 so the new reply appears in the list.
        onRefresh();
    }

    @Override
    public void showUploadProgress() {
        // Upload failure: the dialog closes and no reply is sent, so the text and pictures stay
        // for another try.
        dismissDialog();
        ToastUtils.show(this, getString(R.string.comment_upload_failed));
    }

    @Override
    public void showUploaded(List<String> info) {
        sendReply(info.toArray(new String[0]));
    }

    @Override
    public void showCommitResult(DataObject<CommitCommentResult> result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's selection results arrive here, so they must be passed on or the chosen
        // pictures never reach it.
        commentDetailPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // EventBus keeps registered subscribers, so without this the finished activity would stay
        // reachable and keep receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
