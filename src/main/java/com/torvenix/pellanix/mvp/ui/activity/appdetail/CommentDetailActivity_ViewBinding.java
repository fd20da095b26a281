/*
 * Connects a CommentDetailActivity to the views of its layout, and later cuts those links. The
 * constructor looks up each required view under a root view and stores it in the matching field of
 * the activity. For four clickable views it also installs debounced listeners, and each of them
 * forwards to the activity's onViewClicked. The binding keeps those four views in its own fields
 * so that unbind can take their listeners off again. unbind may run only once per binding: it
 * nulls every field it set on the activity, then detaches the listeners.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.torvenix.pellanix.widget.RotateTextView;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.xiaoheihe.gamebox.R;

/**
 * Holds the bound activity until unbind; a null target means the binding has already been cleared.
 */
public class CommentDetailActivity_ViewBinding implements Unbinder {
    private CommentDetailActivity target;

    /**
     * These hold the views that got a click listener, kept only so unbind can remove it;
     * replyImgView is the only one with no matching field on the activity.
     */
    private View contentShowView;
    private View addImgView;
    private View appItemView;
    private View replyImgView;

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType finds the id under source and casts the view to the given
        // class. If the view is missing or of another type, ButterKnife throws with the
        // description string in its message. So a layout change that drops or retypes one of these
        // ids breaks here, at bind time, rather than later at first use.
        target.commentDetailActionBar = Utils.findRequiredViewAsType(source, R.id.comment_detail_actionBar, "field 'commentDetailActionBar'", BamenActionBar.class);
        target.commentDetailAppIcon = Utils.findRequiredViewAsType(source, R.id.comment_detail_appIcon, "field 'commentDetailAppIcon'", ImageView.class);
        target.commentDetailAppName = Utils.findRequiredViewAsType(source, R.id.comment_detail_appName, "field 'commentDetailAppName'", TextView.class);
        target.commentDetailAppPepole = Utils.findRequiredViewAsType(source, R.id.comment_detail_appPepole, "field 'commentDetailAppPepole'", TextView.class);
        target.commentDetailAppSize = Utils.findRequiredViewAsType(source, R.id.comment_detail_appSize, "field 'commentDetailAppSize'", TextView.class);
        target.commentDetailAppDown = Utils.findRequiredViewAsType(source, R.id.comment_detail_appDown, "field 'commentDetailAppDown'", BmProgressButton.class);
        target.commentDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.comment_detail_recycleView, "field 'commentDetailRecycleView'", RecyclerView.class);
        target.commentDetailRefresh = Utils.findRequiredViewAsType(source, R.id.comment_detail_refresh, "field 'commentDetailRefresh'", RefreshLoadMoreLayout.class);
        target.commentDetailUserImg = Utils.findRequiredViewAsType(source, R.id.comment_detail_userImg, "field 'commentDetailUserImg'", ImageView.class);
        target.commentDetailUserName = Utils.findRequiredViewAsType(source, R.id.comment_detail_userName, "field 'commentDetailUserName'", TextView.class);
        target.commentDetailShen = Utils.findRequiredViewAsType(source, R.id.comment_detail_shen, "field 'commentDetailShen'", ImageView.class);
        target.commentDetailTime = Utils.findRequiredViewAsType(source, R.id.comment_detail_time, "field 'commentDetailTime'", TextView.class);
        target.commentDetailStarImg_iv = Utils.findRequiredViewAsType(source, R.id.comment_detail_star_img_iv, "field 'commentDetailStarImg_iv'", ImageView.class);
        target.commentDetailStarImg = Utils.findRequiredViewAsType(source, R.id.comment_detail_star_img, "field 'commentDetailStarImg'", ShineButton.class);
        target.commentDetailStar = Utils.findRequiredViewAsType(source, R.id.comment_detail_star, "field 'commentDetailStar'", TextView.class);
        // Clickable views are found untyped first, because the same View object is needed both for
        // the typed field and for the listener; the description names the field and the method for
        // the error message.
        view = Utils.findRequiredView(source, R.id.comment_detail_content_show, "field 'commentDetailContentShow' and method 'onViewClicked'");
        target.commentDetailContentShow = Utils.castView(view, R.id.comment_detail_content_show, "field 'commentDetailContentShow'", TextView.class);
        contentShowView = view;
        // DebouncingOnClickListener collapses rapid repeat taps into a single doClick call, and
        // the clicked View itself is passed on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.commemtDetailImgs = Utils.findRequiredViewAsType(source, R.id.commemt_detail_imgs, "field 'commemtDetailImgs'", RecyclerView.class);
        target.commentDetailOfficialreply = Utils.findRequiredViewAsType(source, R.id.comment_detail_officialreply, "field 'commentDetailOfficialreply'", TextView.class);
        target.commentDetailOfficialreplyLlt = Utils.findRequiredViewAsType(source, R.id.comment_detail_officialreply_llt, "field 'commentDetailOfficialreplyLlt'", LinearLayout.class);
        target.commentDetailOfficialreplyLogo = Utils.findRequiredViewAsType(source, R.id.comment_detail_officialreply_logo, "field 'commentDetailOfficialreplyLogo'", ImageView.class);
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        target.commentDetailDivider = Utils.findRequiredView(source, R.id.comment_detail_divider, "field 'commentDetailDivider'");
        target.commentDetailOfficialreplyContent = Utils.findRequiredViewAsType(source, R.id.comment_detail_officialreply_content, "field 'commentDetailOfficialreplyContent'", TextView.class);
        target.commentLoadver = Utils.findRequiredViewAsType(source, R.id.comment_loadover, "field 'commentLoadver'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.comment_detail_addImg, "field 'commentDetailAddImg' and method 'onViewClicked'");
        target.commentDetailAddImg = Utils.castView(view, R.id.comment_detail_addImg, "field 'commentDetailAddImg'", ImageView.class);
        addImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.commentDetailCommit = Utils.findRequiredViewAsType(source, R.id.comment_detail_commit, "field 'commentDetailCommit'", Button.class);
        target.commentDetailContent = Utils.findRequiredViewAsType(source, R.id.comment_detail_content, "field 'commentDetailContent'", EditText.class);
        target.commentDetailPhotoPicker = Utils.findRequiredViewAsType(source, R.id.comment_detail_photoPicker, "field 'commentDetailPhotoPicker'", MultiPickResultView.class);
        view = Utils.findRequiredView(source, R.id.comment_detail_app_item, "field 'commentDetailApp' and method 'onViewClicked'");
        target.commentDetailApp = Utils.castView(view, R.id.comment_detail_app_item, "field 'commentDetailApp'", RelativeLayout.class);
        appItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mEmptyGame = Utils.findRequiredViewAsType(source, R.id.comment_detail_emptyView_game, "field 'mEmptyGame'", LinearLayout.class);
        target.mEmptyComment = Utils.findRequiredViewAsType(source, R.id.comment_detail_emptyView_comment, "field 'mEmptyComment'", LinearLayout.class);

        target.mSendBt = Utils.findRequiredViewAsType(source, R.id.comment_detail_send, "field 'mSendBt'", LinearLayout.class);
        target.commentBiu = Utils.findRequiredViewAsType(source, R.id.comment_biu, "field 'commentBiu'", ImageView.class);
        target.rewardNumber = Utils.findRequiredViewAsType(source, R.id.rtv_reward_number, "field 'rewardNumber'", RotateTextView.class);
        // No activity field receives this view; it is bound only to route its clicks, so
        // replyImgView holds the sole reference.
        replyImgView = Utils.findRequiredView(source, R.id.comment_detail_reply_img, "method 'onViewClicked'");
        replyImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable while this.target is cleared first. A second
        // call therefore finds null and throws, instead of nulling the fields twice.
        CommentDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every view bound in the constructor, so the activity
        // no longer points at views from this layout.
        target.commentDetailActionBar = null;
        target.commentDetailAppIcon = null;
        target.commentDetailAppName = null;
        target.commentDetailAppPepole = null;
        target.commentDetailAppSize = null;
        target.commentDetailAppDown = null;
        target.commentDetailRecycleView = null;
        target.commentDetailRefresh = null;
        target.commentDetailUserImg = null;
        target.commentDetailUserName = null;
        target.commentDetailShen = null;
        target.commentDetailTime = null;
        target.commentDetailStarImg_iv = null;
        target.commentDetailStarImg = null;
        target.commentDetailStar = null;
        target.commentDetailContentShow = null;
        target.commemtDetailImgs = null;
        target.commentDetailOfficialreply = null;
        target.commentDetailOfficialreplyLlt = null;
        target.commentDetailOfficialreplyLogo = null;
        target.commentDetailDivider = null;
        target.commentDetailOfficialreplyContent = null;
        target.commentLoadver = null;
        target.commentDetailAddImg = null;
        target.commentDetailCommit = null;
        target.commentDetailContent = null;
        target.commentDetailPhotoPicker = null;
        target.commentDetailApp = null;
        target.mEmptyGame = null;
        target.mEmptyComment = null;
        target.mSendBt = null;
        target.commentBiu = null;
        target.rewardNumber=null;

        // The anonymous listeners capture the activity as target, so removing them breaks the link
        // from each view back to the activity. None of these four fields is null here, because the
        // constructor either set all of them or threw before returning.
        contentShowView.setOnClickListener(null);
        contentShowView = null;
        addImgView.setOnClickListener(null);
        addImgView = null;
        appItemView.setOnClickListener(null);
        appItemView = null;
        replyImgView.setOnClickListener(null);
        replyImgView = null;
    }
}
