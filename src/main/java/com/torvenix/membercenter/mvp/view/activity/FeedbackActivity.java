/*
 * A feedback form screen. It takes a problem description and a contact value, validates them in
 * order, and passes both trimmed strings to a FeedbackPresenter. The presenter reports back
 * through onPayFinish, which toasts and closes the screen, or through onFeedbackError, which
 * toasts the message. initViews must bind the views first, because the listener and action-bar
 * setup both use the found fields; the presenter is created during action-bar setup.
 */
package com.torvenix.membercenter.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.example.membercenter.R;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.membercenter.mvp.contract.FeedbackContract;
import com.torvenix.membercenter.mvp.presenter.FeedbackPresenter;

import java.util.regex.Pattern;

public class FeedbackActivity extends BmBaseActivity implements FeedbackContract.FeedbackView {
    private EditText reasonInput;
    private EditText linkInput;
    private TextView submitButton;
    private BamenActionBar actionBar;
    private FeedbackContract.FeedbackSubmitter presenter;
    /**
     * The pattern uses two surrogate-pair ranges and one BMP range; find() rejects the text if any
     * single character anywhere matches.
     */
    private Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    @Override
    public void initViews() {
        // Order matters: setListeners and setupActionBar dereference fields that findViews
        // assigns.
        findViews();
        setListeners();
        setupActionBar();
    }

    private void setupActionBar() {
        actionBar.setMiddleTitleWithColorRes("意见反馈", getResources().getColor(R.color.main_color));
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        presenter = new FeedbackPresenter(this, this);
    }

    private void setListeners() {
        actionBar.getBackBtn().setOnClickListener(view -> onBackClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    private void onSubmitClick(View v) {
        // The checks run in order, and the first failure toasts and returns. An empty reason comes
        // first (for example "   " trims to ""), then an emoji pattern match in the reason, then
        // an empty contact field. The contact field is not checked against the emoji pattern.
        String trim = reasonInput.getText().toString().trim();
        if (trim.length() == 0) {
            ToastUtils.show(this, "请填写问题详情");
            return;
        }if (emojiPattern.matcher(trim).find()) {
            ToastUtils.showRes(this, R.string.emoji_conteng_not_support);
            return;
        }
        if (linkInput.getText().toString().trim().length() == 0) {
            ToastUtils.show(this, "请填写QQ号");
            return;
        }
        // Both fields are re-read and trimmed here, so the strings sent match the ones validated
        // above.
        presenter.submitFeedback(reasonInput.getText().toString().trim(),linkInput.getText().toString().trim());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void findViews() {
        actionBar = findViewById(R.id.title_actionbar);
        submitButton = findViewById(R.id.tv_commit);
        reasonInput = findViewById(R.id.et_feedback_reason);
        linkInput = findViewById(R.id.et_link_way);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onPayFinish() {
        ToastUtils.show(this, "提交成功");
        finish();
    }

    @Override
    public void onFeedbackError(int state, String message) {
        // Only the message is shown; the state code is ignored.
        ToastUtils.show(this, message);
    }
}
