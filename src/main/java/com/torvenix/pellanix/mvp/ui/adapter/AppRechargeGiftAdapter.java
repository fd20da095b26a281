/*
 * Binds each RechargeGiftListBean row of a gift-bag list: name, labels, description,
 * remaining-stock progress, claim button, and any codes or application records the user holds.
 * convert casts the item and passes it to convertGiftBag, which picks the layout from the gift
 * bag's type. Type 3 rows show an application button styled by updateReceiveButton and a nested
 * record list built by setupAccountList. Other types style the button from receiveState and add
 * one code row per child code. Copy buttons call copyGiftCode, and taps in the nested list go to
 * onRecordChildClick.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoto.constant.AppConstants;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.mvp.ui.dialog.GiftCodeDialog;
import com.torvenix.pellanix.mvp.ui.viewholder.PackageNumberViewHolder;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包
 */
public class AppRechargeGiftAdapter extends BaseQuickAdapter {
    /**
     * Holds the clipboard service; it is fetched again on every copy tap rather than once.
     */
    private ClipboardManager clipboardManager;


    public AppRechargeGiftAdapter(@Nullable List data) {
        super(R.layout.recharge_gift_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object rechargeGiftListBean) {
        // Every item must be a RechargeGiftListBean, or this cast throws ClassCastException.
        convertGiftBag(helper, (RechargeGiftListBean) rechargeGiftListBean);
    }

    protected void convertGiftBag(BaseViewHolder helper, RechargeGiftListBean rechargeGiftListBean) {
        // Registers the claim button as a child view, so the host's OnItemChildClickListener
        // receives its taps. Taps on code rows and record rows are handled inside this adapter
        // instead.
        helper.addOnClickListener(R.id.item_btn_gift_receive);
        RechargeGiftListBean.GiftBagBean giftBag = rechargeGiftListBean.getGiftBag();
        if (!ObjectUtils.isEmpty(giftBag)) {
            //礼包名
            helper.setText(R.id.item_gift_name, giftBag.getName());

            //添加节日标签，新增是否是限时的标签
            if (!TextUtils.isEmpty(giftBag.getHolidayLabel())) {
                // In BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it
                // GONE. A holiday label takes precedence, so the limited-time icon is always
                // hidden when one is present.
                helper.setGone(R.id.tv_gift_holiday_label, true);
                helper.setText(R.id.tv_gift_holiday_label, giftBag.getHolidayLabel());
                helper.setGone(R.id.iv_gift_limited_time, false);
            } else {
                helper.setGone(R.id.tv_gift_holiday_label, false);
                // The icon shows when either the start or the end string differs from its default
                // boundary value. Both must match for the gift to count as unlimited in time.
                if (!TextUtils.equals("2000-01-01", giftBag.getValidRechargeStartTime())
                        || !TextUtils.equals("2099-01-01", giftBag.getValidRechargeEndTime())) {
                    helper.setGone(R.id.iv_gift_limited_time, true);
                } else {
                    helper.setGone(R.id.iv_gift_limited_time, false);
                }
            }
            //礼包描述
            helper.setText(R.id.item_gift_desc, giftBag.getIntroduction());
            //ProgressBar
            ProgressBar progressBar = helper.getView(R.id.progress_bar);
            // remainNum feeds the sold-out check in the receiveState branch below.
            int remainNum = 0;
            // Type 3 always shows a full bar at 100%, whatever remainNum holds.
            if (giftBag.getType() == 3) {
                remainNum = giftBag.getRemainNum();
                progressBar.setMax(100);
                progressBar.setProgress(100);
                helper.setText(R.id.tv_gift_percentage, "100%");
            } else if (giftBag.getType() == 1) {//数量不限
                // Type 1 has unlimited quantity. Integer.MAX_VALUE keeps the sold-out check
                // (remainNum <= 0) from ever hiding its claim button.
                remainNum = Integer.MAX_VALUE;
                progressBar.setMax(100);
                progressBar.setProgress(100);
                helper.setText(R.id.tv_gift_percentage, "100%");
            } else {
                remainNum = giftBag.getRemainNum();
                progressBar.setMax(giftBag.getTotalNum());
                progressBar.setProgress(giftBag.getRemainNum());
                // The percentage is computed in double and then truncated. For example, 30
                // remaining of 120 gives 0.25 * 100 = 25, shown as 25%. With a total of 0, the
                // division yields NaN or Infinity, and the cast turns these into 0 or
                // Integer.MAX_VALUE.
                helper.setText(R.id.tv_gift_percentage, (int) (((double) remainNum / (double) giftBag.getTotalNum()) * 100) + "%");
            }
            //动态添加礼包码
            LinearLayout linearLayout = helper.getView(R.id.linear_package_number);
            // The layout is recycled across rows, so code views from an earlier binding must be
            // removed before new ones are added.
            linearLayout.removeAllViews();

            if (giftBag.getType() == 3) {//不论是否领取，都显示按钮
                helper.setGone(R.id.item_btn_gift_receive, true);
                helper.setGone(R.id.item_iv_gift_nomore, false);
                // The background and text set here are replaced by updateReceiveButton below,
                // which chooses them from the application state.
                helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_101a1e_r2);
                helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.receive_gift_kefu));
                setupAccountList(helper,rechargeGiftListBean);//显示账号查询列表
                //申请按钮状态
                updateReceiveButton(helper,rechargeGiftListBean);
                helper.setGone(R.id.linear_package_number, false);
                // This runs after setupAccountList, so it overrides the separator that method may
                // have shown. Type 3 rows end with the separator hidden.
                helper.setGone(R.id.view_line, false);

            } else {
                //领取按钮状态 receiveState 1.可领取 3.已领取
                if (1 == rechargeGiftListBean.getReceiveState()) {
                    // Claimable but out of stock: the button is swapped for the sold-out image.
                    if (remainNum <= 0) {//已抢完
                        helper.setGone(R.id.item_btn_gift_receive, false);
                        helper.setGone(R.id.item_iv_gift_nomore, true);
                    } else {
                        helper.setGone(R.id.item_btn_gift_receive, true);
                        helper.setGone(R.id.item_iv_gift_nomore, false);
                        helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
                        helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_101a1e_r2);
                        helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.receive_gift));
                    }
                } else if (3 == rechargeGiftListBean.getReceiveState()) {//3.已领取
                    // Already received: the button stays visible but is greyed with the received
                    // text.
                    helper.setGone(R.id.item_btn_gift_receive, true);
                    helper.setGone(R.id.item_iv_gift_nomore, false);
                    helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_bg_gift_received);
                    helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.received_gift));
                    helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                } else {
                    // Any other receiveState gets the greyed style but keeps the claim text.
                    helper.setGone(R.id.item_btn_gift_receive, true);
                    helper.setGone(R.id.item_iv_gift_nomore, false);
                    helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_bg_gift_received);
                    helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.receive_gift));
                    helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                }
                List<RechargeGiftListBean.ChildUserCdkListBean> childUserCdkList = rechargeGiftListBean.getChildUserCdkList();
                // Each child code gets its own inflated row with the code, a nickname and a copy
                // button.
                if (!ObjectUtils.isEmpty(childUserCdkList) && childUserCdkList.size() > 0) {
                    helper.setGone(R.id.linear_package_number, true);
                    helper.setGone(R.id.view_line, true);
                    for (int i = 0; i < childUserCdkList.size(); i++) {
                        PackageNumberViewHolder packageNumberViewHolder = new PackageNumberViewHolder(mContext);
                        packageNumberViewHolder.setAppGiftCode(childUserCdkList.get(i).getCdk());
                        packageNumberViewHolder.setAppGiftName(childUserCdkList.get(i).getNickname());
                        // Gives each copy button a 1-based id, so the first row's button gets id
                        // 1.
                        packageNumberViewHolder.getAppGiftCopy().setId(i + 1);
                        // The lambda needs an effectively final value and the loop index i is not,
                        // so the current bean is captured in this local.
                        RechargeGiftListBean.ChildUserCdkListBean childUserCdkListBean = childUserCdkList.get(i);  // 将循环内的值赋给一个新变量

                        packageNumberViewHolder.getAppGiftCopy().setOnClickListener((v) -> copyGiftCode(childUserCdkListBean, giftBag, v));
                        linearLayout.addView(packageNumberViewHolder);


                    }
                } else {
                    helper.setGone(R.id.linear_package_number, false);
                    helper.setGone(R.id.view_line, false);
                }
                // Non-type-3 rows never show the nested record list. It is hidden explicitly
                // because a recycled view may have shown it.
                helper.setGone(R.id.rv_small_account, false);

            }


            //礼包进度
            if (giftBag.getType() == AppConstants.GIFT_TYPE_SHOW_PROGRESS) {
                // Only the type equal to AppConstants.GIFT_TYPE_SHOW_PROGRESS shows the bar and
                // percentage. Every other type hides them and shows the first-come text instead.
                helper.setGone(R.id.progress_bar, true);
                helper.setGone(R.id.tv_gift_percentage, true);
                helper.setText(R.id.tv_surplus, "剩余：");
            } else {
                helper.setGone(R.id.progress_bar, false);
                helper.setGone(R.id.tv_gift_percentage, false);
                helper.setText(R.id.tv_surplus, "礼包数量有限，先到先得");
            }
        }
        //累充
        helper.setText(R.id.item_gift_cumulative, rechargeGiftListBean.getRequireStr());
    }

    // 复制礼包码的点击事件处理方法
    private void copyGiftCode(RechargeGiftListBean.ChildUserCdkListBean bean, RechargeGiftListBean.GiftBagBean bagBean, View v) {
        // Copies the tapped row's code as plain text, then shows a confirm dialog with the gift
        // bag's remark and no listener on its button.
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", bean.getCdk()));
        DialogHelper.showConfirmDialog(mContext, "礼包码复制成功", bagBean.getRemark(), "确定", null).show();
    }

    /**
     * Rebuilds the nested list on each bind, with a fresh vertical layout manager and
     * GiftListAccountAdapter. The adapter's data is replaced with the row's application records.
     * With no records, the list is hidden and the separator is left as set elsewhere.
     */
    private void setupAccountList(BaseViewHolder helper,RechargeGiftListBean rechargeGiftListBean) {
        if (rechargeGiftListBean.getApplicationRecordList() != null && rechargeGiftListBean.getApplicationRecordList().size() > 0) {
            RecyclerView rvSmallAccount = helper.getView(R.id.rv_small_account);

            LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSmallAccount.setLayoutManager(layoutManager);

            GiftListAccountAdapter rechargeListAccountAdapter = new GiftListAccountAdapter(null);
            // The lambda captures this row's bean, so record taps can reach the parent gift bag's
            // app id.
            rechargeListAccountAdapter.setOnItemChildClickListener((adapter, view, position) ->
                    onRecordChildClick(rechargeGiftListBean,adapter, view, position));

            rvSmallAccount.setAdapter(rechargeListAccountAdapter);
            rechargeListAccountAdapter.setNewData(rechargeGiftListBean.getApplicationRecordList());
            rvSmallAccount.setVisibility(View.VISIBLE);
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setGone(R.id.rv_small_account, false);
        }
    }


    private void onRecordChildClick(RechargeGiftListBean rechargeGiftListBean,BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the re-edit view act; any other child view in the record row is ignored.
        if (view.getId() == R.id.tv_re_edit) {
            if (adapter != null && adapter.getData().get(position) instanceof RechargeGiftListBean.ApplicationRecordListBean) {
                // Reads the id, type and code from the tapped record. Types 4 and 2 are handled
                // below; other types do nothing.
                int mId = ((RechargeGiftListBean.ApplicationRecordListBean) adapter.getData().get(position)).getId();
                int type = ((RechargeGiftListBean.ApplicationRecordListBean) adapter.getData().get(position)).getType();
                String cdk = ((RechargeGiftListBean.ApplicationRecordListBean) adapter.getData().get(position)).getCdk();
                // Type 4 opens the gift application route with the record id and the gift bag's
                // app id. It is skipped when the bean has no gift bag.
                if (type == 4) {
                    if (rechargeGiftListBean.getGiftBag() != null) {
                        int appId = rechargeGiftListBean.getGiftBag().getAppId();
                        DeepLinkRouter.openGiftApply(view.getContext(), 2, mId, appId);
                    }
                } else if (type == 2) {
                    // Type 2 shows the code in a GiftCodeDialog, wrapped as a one-element list. An
                    // empty or null code returns without a dialog.
                    if (TextUtils.isEmpty(cdk)) {
                        return;
                    }
                    List<String> strings = new ArrayList<>();
                    strings.add(cdk);
                    new GiftCodeDialog(mContext, strings).show();
                }

            }
        };
    }

    private void updateReceiveButton(BaseViewHolder helper,RechargeGiftListBean rechargeGiftListBean) {
            // State 1 gives the active dark button with white text. State 3 gives the grey
            // received style. Every other value gives the grey background with the apply text.
            switch (rechargeGiftListBean.getApplicationAvailableState()) {
                case 1://申请
                    helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_101a1e_r2);
                    helper.setText(R.id.item_btn_gift_receive, helper.itemView.getResources().getString(R.string.receive_gift_kefu));
                    helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
                    break;
                case 3://已发放
                    helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.new_bg_bt_gift_received);
                    helper.setText(R.id.item_btn_gift_receive, helper.itemView.getResources().getString(R.string.received_gift_kefu));
                    helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                    break;
                default:
                    helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.new_bg_bt_gift_received);
                    helper.setText(R.id.item_btn_gift_receive, helper.itemView.getResources().getString(R.string.receive_gift_kefu));
                    helper.setTextColor(R.id.item_btn_gift_receive, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
            }
    }
}
