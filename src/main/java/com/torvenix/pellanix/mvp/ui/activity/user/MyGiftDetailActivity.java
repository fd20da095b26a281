/*
 * Shows one claimed gift package. It reads a serialized UserGiftEntity and an index from the
 * launch intent's extras and picks the entry at that index from the entity's gift list. From that
 * entry and its app it fills the app name, icon, remaining count, introduction, code and optional
 * remark. The claim button is always shown grey and disabled, and the copy control puts the chosen
 * entry's code on the clipboard. initViews needs the annotated views to be bound before it runs.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.appdetails.GiftBagVoListEntity;
import com.torvenix.pellanix.data.appdetails.UserGiftEntity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class MyGiftDetailActivity extends BamenActivity {
    @BindView(R.id.bm_slidingpage_mygiftdetail_actionbar)
    BamenActionBar actionbar;
    @BindView(R.id.bm_slidingpage_mygiftdetail_image)
    ImageView image;
    @BindView(R.id.bm_slidingpage_mygiftdetail_title)
    TextView title;
    @BindView(R.id.bm_slidingpage_mygiftdetail_number)
    TextView number;
    @BindView(R.id.bm_slidingpage_mygiftdetail_get)
    Button get;
    @BindView(R.id.bm_slidingpage_mygiftdetail_introduction)
    TextView introduction;
    @BindView(R.id.bm_slidingpage_mygiftdetail_time)
    TextView time;
    @BindView(R.id.bm_slidingpage_mygiftdetail_giftcode)
    TextView giftcode;
    @BindView(R.id.bm_slidingpage_mygiftdetail_copy)
    TextView copy;
    @BindView(R.id.bm_slidingpage_mygiftdetail_time_llt)
    LinearLayout timeLLT;
    @BindView(R.id.linear_introduce)
    LinearLayout linearIntroduce;
    @BindView(R.id.txt_introduce)
    TextView txtIntroduce;

    /**
     * Set in initViews; it stays null when the extras or the "giftInfo" entity are absent, and
     * copyGiftCode checks for that case.
     */
    private GiftBagVoListEntity giftBagVoListEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mygiftdetail;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        hideLoading2();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            UserGiftEntity userGiftEntity = (UserGiftEntity) bundle.getSerializable("giftInfo");
            if (userGiftEntity != null) {
                // Bundle.getInt returns 0 when "index" is absent, so the first entry is used; any
                // index outside the gift list makes get throw.
                int position = bundle.getInt("index");
                giftBagVoListEntity = userGiftEntity.getGiftBagVoList().get(position);
                // The app part is optional; when it is null, the title and icon keep their layout
                // defaults.
                if (userGiftEntity.getApp() != null) {
                    title.setText(userGiftEntity.getApp().getName());
                    ImageLoaderFacade.loadUrl(this, userGiftEntity.getApp().getIcon(), image);
                }

                if (giftBagVoListEntity.getGiftBag() != null) {
                    // Only a remaining count of exactly 1 hides the count view. INVISIBLE keeps
                    // its space, and its text is still set. Any other value, including 0, stays
                    // visible.
                    if (giftBagVoListEntity.getGiftBag().getRemainNum() == 1) {
                        number.setVisibility(View.INVISIBLE);
                    }
                    number.setText("\u5269\u4f59\u6570\u91cf:" + giftBagVoListEntity.getGiftBag().getRemainNum());
                    introduction.setText(giftBagVoListEntity.getGiftBag().getIntroduction());
                    giftcode.setText(giftBagVoListEntity.getCdk());

                    // The remark block appears only for a non-empty remark; otherwise it is GONE
                    // and takes no layout space.
                    if (!TextUtils.isEmpty(giftBagVoListEntity.getGiftBag().getRemark())) {
                        txtIntroduce.setText(giftBagVoListEntity.getGiftBag().getRemark());
                        linearIntroduce.setVisibility(View.VISIBLE);
                    } else {
                        linearIntroduce.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (bundle != null)
            bundle.clear();

        // Runs even when no gift data was found, so the button is always disabled on this screen.
        get.setText("\u5df2\u9886\u53d6");
        get.setBackgroundResource(R.drawable.shap_btn_gray);
        get.setEnabled(false);

        copy.setOnClickListener(this::copyGiftCode);
    }

    /**
     * 复制礼包码
     * */
    private void copyGiftCode(View v) {
        // 通过系统服务得到剪贴板，实例化
        ClipboardManager manager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no chosen entry this copies an empty string instead of failing, and the success
        // toast is still shown.
        String label = giftBagVoListEntity == null ? "" : giftBagVoListEntity.getCdk();
        manager.setText(label);
        ToastUtils.showToast(this, getString(R.string.copygiftsuccess));
    }

    /**
     * Sets the back icon, the black centred title and a back press that finishes the activity.
     */
    private void hideLoading2() {
        actionbar.setBackBtnResource(R.drawable.icon_back);
        actionbar.setMiddleTitleWithColorRes("\u793c\u5305\u8be6\u60c5", R.color.bm_color_black_000000);
        actionbar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }
}
