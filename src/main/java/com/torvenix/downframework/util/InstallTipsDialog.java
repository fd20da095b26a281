/*
 * Shows an install reminder dialog. The constructor inflates the layout and renders the fixed HTML
 * tip into the text view. The bottom bar keeps its right button as an acknowledgement button.
 * Click handling and the no-more-reminders choice are left to callers, who reach them through the
 * two getters.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.download.DialogBottomView;
import com.torvenix.downframework.dialog.BaseDialog;

/**
 * 安装提示弹窗，文本写在代码中
 */
public class InstallTipsDialog extends BaseDialog {

    private TextView tipsText;
    private DialogBottomView bottomView;
    private CheckBox noMoreCheckBox;
    /**
     * Parsed with Html.fromHtml, so the br tag breaks the line and the font tag colours one word.
     */
    private String tipsHtml = "亲爱的小主，安装到本地后记得回到八门点击启动，不来的话会错过不少<br><font color='#F67B29'>积分</font>的奖励哦";

    public InstallTipsDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_install_app_tips,null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View contentView) {
        tipsText = (TextView) contentView.findViewById(R.id.id_tv_dialog_installAppTips_showTips);
        bottomView = (DialogBottomView)contentView.findViewById(R.id.id_dbv_dialog_installAppTips_bottomView);
        noMoreCheckBox = (CheckBox)contentView.findViewById(R.id.id_cb_dialog_installAppTips_noMore);
        tipsText.setText(Html.fromHtml(tipsHtml));
        // Hides one bottom-bar button by index; the right button is then relabelled and exposed
        // through getConfirmButton.
        bottomView.hideBtn(1);
        bottomView.getRightBtn().setText(R.string.is_know);
    }

    public CheckBox getNoMoreCheckBox() {
        return noMoreCheckBox;
    }

    /**
     * No listener is set here; the caller attaches one to this right button.
     */
    public TextView getConfirmButton() {
        return bottomView.getRightBtn();
    }
}
