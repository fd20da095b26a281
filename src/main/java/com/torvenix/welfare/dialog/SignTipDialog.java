/*
 * Full-screen tip shown after signing in: it displays the points just gained and, with the number
 * coloured orange through HTML, the points available tomorrow. Both values are read only in
 * onCreate, which runs on first show, so setAddPoints and setNextPoints must be called before
 * showing.
 */
package com.torvenix.welfare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvenix.welfare.R;

public class SignTipDialog extends Dialog{
    private Context context;
    private TextView tvAddNum;
    private TextView tvSure;
    private TextView tvNextNum;

    private int addPoints;
    private int nextPoints;

    public SignTipDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_tip);

        tvAddNum = findViewById(R.id.tv_sign_tip_add_num);
        tvNextNum = findViewById(R.id.tv_sign_tip_next_num);
        tvSure = findViewById(R.id.tv_sign_tip_sure);

        tvSure.setOnClickListener(this::onSureClick);

        // For example addPoints 5 shows "+5"; values never set show 0.
        String addNum = "+"+addPoints;
        String nextNum = "明日可获得<font color=\"#F67B29\">"+nextPoints+"</font>积分，记得来签到哦~";
        tvAddNum.setText(addNum);
        tvNextNum.setText(Html.fromHtml(nextNum));

    }


    /**
     * The confirm button is the only close action wired here.
     */
    private void onSureClick(View v){
        this.dismiss();
    }

    public void setAddPoints(int addPoints) {
        this.addPoints = addPoints;
    }

    public void setNextPoints(int nextPoints) {
        this.nextPoints = nextPoints;
    }
}
