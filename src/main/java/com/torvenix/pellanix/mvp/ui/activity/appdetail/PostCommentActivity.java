/*
 * Posts a new game comment. submit checks the text, shows a loading dialog, then either sends at
 * once or uploads the chosen pictures first through the upload presenter. The upload answers in
 * showUploaded, which sends the comment with the returned paths, or in showUploadProgress when it
 * fails. The send answers in showCommitResult, and the dialog stays up until one of these
 * callbacks closes it.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvoto.mvp.bean.FileUploadBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.basecommonlib.widget.photoSelector.widget.PhotoAdapter;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.mvp.contract.CommentUploadContract;
import com.torvenix.pellanix.mvp.presenter.CommentUploadPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Posts a comment on a game (extras appId, icon, name): a score, the text and up to nine
 * pictures, which go up to the picture store first. On success the detail page hears of it
 * (CommitCommentResult), this screen closes with the result code 3003 that the GM page reloads its
 * comments on.
 */
public class PostCommentActivity extends BamenActivity implements CommentUploadContract.View2 {

    private static final int MAX_IMAGES = 9;

    /**
     * Read from an int extra; a missing extra gives 0, and that value is sent unchanged.
     */
    private int appId;
    private EditText contentView;
    private RatingBar scoreView;
    private MultiPickResultView photoPicker;
    private CommentUploadContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment;
    }

    @Override
    public void initViews() {
        appId = getIntent().getIntExtra("appId", 0);
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitleAndColor(getString(R.string.post_comment), "#000000");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.post_comment_app_name)).setText(getIntent().getStringExtra("name"));
        ImageLoaderFacade.loadUrlWithPlaceholder(this, getIntent().getStringExtra("icon"),
                (ImageView) findViewById(R.id.post_comment_app_icon), R.color.color_f3f4f5);
        contentView = findViewById(R.id.post_comment_content);
        scoreView = findViewById(R.id.post_comment_score);
        photoPicker = findViewById(R.id.post_comment_photos);
        // The picker allows at most MAX_IMAGES pictures, and its selection results come back
        // through onActivityResult.
        photoPicker.init(this, PhotoAdapter.ACTION_SELECT, null, MAX_IMAGES);
        Button submit = findViewById(R.id.post_comment_submit);
        submit.setOnClickListener(v -> submit());
        // One presenter both uploads the pictures and sends the comment, answering through the
        // View2 methods.
        presenter = new CommentUploadPresenter(this, this);
    }

    private void submit() {
        String content = contentView.getText().toString().trim();
        // Blank or whitespace-only text gets a toast; nothing is uploaded or sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, getString(R.string.comment_empty));
            return;
        }
        showDialog(getString(R.string.loading));
        List<String> photos = photoPicker.getPhotos();
        if (photos.isEmpty()) {
            sendComment(new String[0]);
        } else {
            // Starts the upload with the list, its first path, index 0 and a new FileUploadBean;
            // the paths come back in showUploaded.
            presenter.requestFileUpload(photos, photos.get(0), 0, new FileUploadBean());
        }
    }

    private void sendComment(String[] images) {
        // The text is read again at send time, after any upload. The RatingBar's float is rounded
        // with halves going up, so 3.5 stars is sent as 4 and 2.4 as 2.
        presenter.requestCommentSubmit(appId, contentView.getText().toString().trim(), Math.round(scoreView.getRating()),
                SystemUserCache.loadUserCache().userId, images);
    }

    @Override
    public void showUploadProgress() {
        // Upload failure: the dialog closes and nothing is sent, so the text and pictures stay for
        // another try.
        dismissDialog();
        ToastUtils.show(this, getString(R.string.comment_upload_failed));
    }

    @Override
    public void showUploaded(List<String> info) {
        sendComment(info.toArray(new String[0]));
    }

    @Override
    public void showCommitResult(DataObject<CommitCommentResult> result) {
        dismissDialog();
        // Success needs both a finished request and status 1; otherwise the screen stays open with
        // the server's message, or comment_failed.
        if (result.isReqResult() && result.getStatus() == 1) {
            ToastUtils.show(this, getString(R.string.comment_success));
            // A sticky post, so a page that registers later still receives the new comment.
            EventBus.getDefault().postSticky(result.getContent());
            setResult(3003);
            finish();
        } else {
            ToastUtils.show(this, TextUtils.isEmpty(result.getMsg()) ? getString(R.string.comment_failed) : result.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }
}
