/*
 * Binds each gift-bag entry of an app to one list row, showing its name, introduction, optional
 * holiday label, stock, claim requirement and claim state, and lets the user copy a claimed code.
 * bindGift first works out the remaining count from the gift bag. It then uses that count,
 * together with whether a code (cdk) is present, to choose between a receive button, a sold-out
 * mark and a received state. Taps on the receive button are registered as child clicks for the
 * adapter's listener to handle. The copy button is handled here by copyCdk, which puts the code on
 * the clipboard and shows a confirmation dialog.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.melvoto.constant.AppConstants;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftBagVoListEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class AppGiftAdapter extends BaseQuickAdapter<GiftBagVoListEntity, BaseViewHolder> {

    /**
     * Fetched from the context on each copy and only held here between calls.
     */
    private ClipboardManager clipboardManager;

    public AppGiftAdapter(@Nullable List<GiftBagVoListEntity> data) {
        super(R.layout.item_app_gift, data);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder helper, GiftBagVoListEntity item) {
        bindGift(helper, item);
    }

    /**
     * A subclass can override this; convert sends every row here.
     */
    @SuppressLint("CheckResult")
    protected void bindGift(BaseViewHolder helper, GiftBagVoListEntity giftBagVoListEntity) {
        helper.addOnClickListener(R.id.item_btn_gift_receive);
        // Stays 0 when the entry has no gift bag, so such a row hides the receive button and shows
        // the sold-out mark.
        int remainNum = 0;
        if (giftBagVoListEntity.getGiftBag() != null) {
            helper.setText(R.id.item_gift_name, giftBagVoListEntity.getGiftBag().getName());
            helper.setText(R.id.item_gift_desc, giftBagVoListEntity.getGiftBag().getIntroduction());
            //节假日标识
            String holidayLabel = giftBagVoListEntity.getGiftBag().getHolidayLabel();
            if (!TextUtils.isEmpty(holidayLabel)) {
                helper.setGone(R.id.tv_gift_holiday_label, true);
                helper.setText(R.id.tv_gift_holiday_label, holidayLabel);
            } else {
                helper.setGone(R.id.tv_gift_holiday_label, false);
            }
            //礼包剩余数量
            remainNum = giftBagVoListEntity.getGiftBag().getRemainNum();
            ProgressBar progressBar = helper.getView(R.id.progress_bar);

            // Type 1 means unlimited. remainNum becomes Integer.MAX_VALUE so the stock checks
            // below always pass, and the bar is drawn full.
            if (giftBagVoListEntity.getGiftBag().getType() == 1) { //无限
                remainNum = Integer.MAX_VALUE;
                progressBar.setMax(100);
                progressBar.setProgress(100);
                helper.setText(R.id.tv_gift_percentage, "100%");
            } else {
                progressBar.setMax(giftBagVoListEntity.getGiftBag().getTotalNum());
                progressBar.setProgress(giftBagVoListEntity.getGiftBag().getRemainNum());
                // The percentage is truncated, not rounded: 37 left of 200 gives 18.5, shown as
                // 18%.
                double data = (double) remainNum / (double) giftBagVoListEntity.getGiftBag().getTotalNum() * 100;
                helper.setText(R.id.tv_gift_percentage, (int) data + "%");
            }
            if (!TextUtils.isEmpty(giftBagVoListEntity.getGiftBag().getRequireStr())) {
                helper.setText(R.id.item_gift_cumulative, giftBagVoListEntity.getGiftBag().getRequireStr());
                helper.setGone(R.id.item_gift_cumulative, true);
            } else {
                helper.setGone(R.id.item_gift_cumulative, false);
            }

            // Only the GIFT_TYPE_SHOW_REMAIN type keeps the bar and percentage visible, with the
            // remaining label. Other types hide them and show a first-come notice instead.
            if (giftBagVoListEntity.getGiftBag().getType() == AppConstants.GIFT_TYPE_SHOW_REMAIN) {
                helper.setGone(R.id.progress_bar, true);
                helper.setGone(R.id.tv_gift_percentage, true);
                helper.setText(R.id.tv_surplus, "剩余：");
            } else {
                helper.setGone(R.id.progress_bar, false);
                helper.setGone(R.id.tv_gift_percentage, false);
                helper.setText(R.id.tv_surplus, "礼包数量有限，先到先得");

            }
        }

        // The code row is hidden at the start of each bind so a recycled row does not keep a code
        // from an earlier claimed gift.
        helper.setGone(R.id.view_line, false);
        helper.setGone(R.id.tv_app_gift_code, false);
        helper.setGone(R.id.tv_app_gift_copy, false);

        // An empty cdk means the gift has not been claimed yet. The receive button then shows only
        // while stock remains; otherwise the sold-out image takes its place.
        if (!(!TextUtils.isEmpty(giftBagVoListEntity.getCdk()))) {
            //没有领
            if (remainNum > 0) {
                helper.setGone(R.id.item_btn_gift_receive, true);
                helper.setGone(R.id.item_iv_gift_nomore, false);
                helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_101a1e_r2);
                helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
                helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.receive_gift));
            } else {
                helper.setGone(R.id.item_btn_gift_receive, false);
                helper.setGone(R.id.item_iv_gift_nomore, true);
            }
        } else {
            // A claimed gift follows the same stock rule for button visibility. The button is
            // restyled as received and made unclickable, and the code row is shown.
            if (remainNum > 0) {
                helper.setGone(R.id.item_btn_gift_receive, true);
                helper.setGone(R.id.item_iv_gift_nomore, false);
            } else {
                helper.setGone(R.id.item_btn_gift_receive, false);
                helper.setGone(R.id.item_iv_gift_nomore, true);
            }

            helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_bg_gift_received);
            helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
            helper.getView(R.id.item_btn_gift_receive).setClickable(false);
            helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.received_gift));

            helper.setGone(R.id.view_line, true);
            helper.setGone(R.id.tv_app_gift_code, true);
            helper.setGone(R.id.tv_app_gift_copy, true);
            helper.setText(R.id.tv_app_gift_code, "礼包号：" + giftBagVoListEntity.getCdk());
        }

        // The copy listener is attached on every bind, but the copy button is visible only in the
        // claimed branch.
        helper.getView(R.id.tv_app_gift_copy).setOnClickListener(view -> copyCdk(giftBagVoListEntity, view));
    }

    /**
     * Copies the code as plain text with the clip label text, then shows a dialog whose message is
     * the gift bag's remark.
     */
    private void copyCdk(GiftBagVoListEntity giftBagVoListEntity, View view) {
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", giftBagVoListEntity.getCdk());
        clipboardManager.setPrimaryClip(clip);
        DialogHelper.showConfirmDialog(mContext, "礼包码复制成功", giftBagVoListEntity.getGiftBag().getRemark(), "确定", null).show();
    }
}
