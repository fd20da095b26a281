/*
 * Lets the user edit their nickname, submit it through the account presenter, and then apply the
 * server's verdict. A text watcher strips spaces as they are typed. The action bar's save title is
 * wired only when the host is UpdateUserInfoActivity, and it runs submitNickname, which validates
 * locally, sends the request with the cached token and shows a loading dialog. The reply comes
 * back through onAccountUserEvent, which closes the dialog and, on success, writes the same
 * encodedNickname value that was sent into the user cache. The other two AccountCallback methods
 * are left empty; this screen only acts on user events.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.mvp.contract.AccountContract;
import com.torvenix.pellanix.mvp.presenter.UserPresenter2;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.task.TaskUserInfoHelper;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.StringUtils2;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.regex.Pattern;

public class UpdateNicknameFragment extends BamenFragment implements AccountContract.AccountCallback {

    @BindView(R.id.id_et_fragment_updateNickname_inputNickname)
    TextInputEditText inputNicknameEt;
    @BindView(R.id.id_tv_fragment_updateNickname_showNicknameErr)
    TextView showNicknameErrTv;
    /**
     * Raw text read from the input at submit time, before spaces are stripped.
     */
    private String nickname;
    /**
     * Value actually sent to the server, kept in a field because onAccountUserEvent needs it after
     * the asynchronous reply to update SystemUserCache.
     */
    private String encodedNickname;
    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    private AccountContract.AccountView presenter;
    private BamenActionBar actionBar;
    //表情包正则表达式
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * The Bundle stays empty and nothing reads arguments, so the factory only standardises
     * construction.
     */
    public static UpdateNicknameFragment newInstance() {
        Bundle args = new Bundle();

        UpdateNicknameFragment fragment = new UpdateNicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UserPresenter2(this);
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_nickname; //定义Fragment布局
    }

    private void setupViews() {
        inputNicknameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This also runs for the programmatic setText below, so any edit, typed or
                // rewritten, hides a stale error message.
                super.beforeTextChanged(s, start, count, after);
                // 输入变化前隐藏错误信息
                showNicknameErrTv.setVisibility(View.INVISIBLE);
            }

            /**
             * 去除修改昵称中输入的空格
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                //获取edittext中输入的新的内容，并且以空格为截取段
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    inputNicknameEt.setText(str1);//重新填充
                    inputNicknameEt.setSelection(start);//光标移到本次输入的起始位置
                }
            }
        });
        // Without this host the save title never gets a listener, so submitNickname cannot run.
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setMiddleTitleResource(R.string.update_nickname, "#000000");
            actionBar.setRightTitleResource(R.string.save, "#000000");
            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            actionBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitNickname();
                }
            });
        }
    }

    private void submitNickname() {
        nickname = inputNicknameEt.getText().toString();

        // Checks run in order: an empty nickname shows the inline error, while emoji or '&' show a
        // toast. Each check returns before any request is made.
        if (TextUtils.isEmpty(nickname)) {
            showNicknameErrTv.setText(R.string.empty_nickname);
            showNicknameErrTv.setVisibility(View.VISIBLE);
            return;
        }
        //判断昵称中是否含有表情
        if (emojiPattern.matcher(nickname).find()) {
            ToastUtils.show(activity, R.string.not_support_emoji);
            return;
        }
        //昵称中是否含有特殊符号&
        if (nickname.contains("&")) {
            ToastUtils.show(activity, "昵称暂不支持&符号，请重新输入~");
            return;
        }

        //去除昵称中间多余的空格
        String str = "";
        // Splitting and rejoining drops every space, e.g. "a b c" becomes "abc"; the watcher has
        // normally removed them already.
        String[] str2 = nickname.split(" ");
        for (int i = 0; i < str2.length; i++) {
            str += str2[i];
        }
        encodedNickname = StringUtils2.removeBlankLines(str);
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        // Sends action code 1 with the cached token. The result arrives later in
        // onAccountUserEvent, which also dismisses the loading dialog shown on the next line.
        presenter.showAccountAction(1, userCache.token, encodedNickname);
        showLoadingDialog(resources.getString(R.string.loading));
    }

    @Override
    public void onAccountEvent(DataObjectEvent event) {

    }

    @Override
    public void onAccountUserEvent(SimpleSysUserEvent event) {
        dismissLoadingDialog();
        // Statuses -1 and 2 both give the network error toast, 0 shows the server's message, and 1
        // is success; any other status only closes the dialog.
        switch (event.status) {
            case -1:
            case 2:
                ToastUtils.show(activity, R.string.network_err);
                break;
            case 0:
                ToastUtils.show(activity, event.msg);
                break;
            case 1:
                // On success the nickname task reward is claimed first, then the local cache gets
                // the sent value, then the screen closes.
                TaskUserInfoHelper.claimTaskReward(getContext(), "task_user_setting_nickname");
                SystemUserCache.setNickname(encodedNickname);
                activity.finish();
                break;
        }
    }


    @Override
    public void onAccountLoginResult(LoginResultEvent event) {

    }

}
