/*
 * Binds one list of app entries to several row layouts: plain app rows, shared-app rows,
 * server-opening rows, ranking rows and search rows. The row kind comes from the tab type when one
 * is set, and otherwise from the entry's own item type. Each full bind records the row's app id,
 * so that refreshAppItem and updateAppItem can later find the row and push an AppInfo payload. The
 * payload branch of onBindViewHolder then refreshes only the download progress button, without
 * rebinding the rest of the row. Row clicks open a detail screen or a deep link and report a click
 * for the first twenty entries. Download-button clicks check install state and storage permission
 * before handing off to the download framework.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.DiscountAndAmountInfo;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.torvenix.pellanix.util.ViewUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.torvenix.pellanix.widget.RotateTextView;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Row adapter whose view type decides both the layout inflated and the binder method called for
 * each entry.
 */
public class AppCommonAdapter extends BaseMultiItemQuickAdapter<AppInfoEntity, BaseViewHolder> {

    /**
     * Read by getDefItemViewType: "tabTop", "tabShare" and "tabSearch" force view types 3, 1 and
     * 4, and any other value, null included, leaves each entry's own type.
     */
    private String tabType;
    /**
     * Used as the prefix of analytics event names and passed as the page argument of click
     * reports.
     */
    private String pageName;

    /**
     * Maps an app id to the adapter position (header count included) seen at its last full bind.
     * refreshAppItem and updateAppItem use it only to test membership, because they recompute the
     * position from the data each time.
     */
    private ConcurrentHashMap<Long, Integer> positionByAppId = new ConcurrentHashMap<>();
    // 上报相关字段
    private String sourceName = "";

    /**
     * Types 0, 2 and 4 share the common layout and differ only in binder. Types 0 and 4 both use
     * bindAppItem, and type 2 uses bindKaifuItem.
     */
    public AppCommonAdapter(List<AppInfoEntity> data) {
        super(data);
        addItemType(0, R.layout.adapter_common_list);
        addItemType(1, R.layout.adapter_appshare_list);
        addItemType(2, R.layout.adapter_common_list);      //开服
        addItemType(3, R.layout.adapter_rank_list);
        addItemType(4, R.layout.adapter_common_list);
    }

    /**
     * The new type applies only when RecyclerView next asks for item view types, for example after
     * a notify call. Rows already on screen keep their layout until then.
     */
    public void setTabType(String tabType) {
        BmLogUtils.e("AppCommonAdapter", tabType);
        this.tabType = tabType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    // 设置上报的来源名称
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @Nullable AppInfoEntity appInfoEntity) {
        convertByType(baseViewHolder, appInfoEntity);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Partial bind used by notifyItemChanged with a payload. With an AppInfo payload, only the
     * progress button gets the new progress and state, so icons and texts are not reloaded. The
     * button id differs by layout: id_bpb_item_down for types 0, 2, 3 and 4, and btn_download for
     * the share layout.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a normal full bind, which ends in convert.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // A view type outside 0 to 4, such as a header or footer, that arrives here with a payload
        // is left as it is.
        switch (holder.getItemViewType()) {
            case 0:
            case 2:
            case 3:
            case 4:
                // Only the first payload is inspected. When several updates are merged into one
                // bind, any later payloads in the list are ignored.
                Object obj = payloads.get(0);
                if (obj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) obj;
                    BmDetailProgressNewButton bpb = holder.getView(R.id.id_bpb_item_down);
                    bpb.setProgress(appInfo.getProgress());
                    bpb.bindAppInfo(appInfo);
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
                break;
            case 1:
                obj = payloads.get(0);
                if (obj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) obj;
                    BmDetailProgressNewButton bpb = holder.getView(R.id.btn_download);
                    bpb.setProgress(appInfo.getProgress());
                    bpb.bindAppInfo(appInfo);
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
                break;
        }
    }

    /**
     * Records where the entry's app sits and then dispatches to the binder that matches the layout
     * of the holder.
     */
    protected void convertByType(BaseViewHolder holder, AppInfoEntity appBean) {
        // indexOf matches by equals and returns the first match, so if an entry appears twice,
        // both rows map to the first index.
        int index = getData().indexOf(appBean);
        if (index < getData().size()) {
            AppInfoEntity appInfoEntity = getData().get(index);
            if (appInfoEntity != null && appInfoEntity.getApp() != null) {
                // Adds the header count so the stored value is an adapter position. For example,
                // data index 3 under one header is stored as 4.
                positionByAppId.put((long) appInfoEntity.getApp().getId(), index + getHeaderLayoutCount());
            }
        }
        // Dispatch follows the holder's view type, so it always agrees with the layout registered
        // for that type in the constructor.
        switch (holder.getItemViewType()) {
            case 0:
                bindAppItem(holder, appBean);
                break;
            case 1:
                bindShareItem(holder, appBean);
                break;
            case 2:     /**开服信息**/
                bindKaifuItem(holder, appBean);
                break;
            case 3:
                bindRankItem(holder, appBean);
                break;
            case 4:
                bindAppItem(holder, appBean);
                break;
        }
    }

    /**
     * Binds the common layout in one of two display modes. With keywords, the row shows the
     * keyword flow and up to two tags. Without keywords, it shows download count, size, rating,
     * first tag, avatar and an intro text. The download button is bound in both modes.
     */
    private void bindCommonItem(BaseViewHolder holder, AppInfoEntity appBean) {
        if (appBean == null) return;
        BmRoundCardImageView roundCardImageView = holder.getView(R.id.img_parent_layout);
        /** 获取图片标签地址 **/
        roundCardImageView.setTagImage(appBean.getAppCornerMarks());

        if (appBean.getApp() != null) {
            /** 跳转到详情 **/
            holder.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Routing uses the entry's own jump URL. When that URL is empty, a non-zero GM
                    // game id selects the GM detail activity, and any other app opens the standard
                    // detail activity. Both receive the app id as a string extra named "appId".
                    if (TextUtils.isEmpty(appBean.getJumpUrl())) {
                        Intent intent;
                        if (appBean.getApp() != null && appBean.getApp().getGmGameId() != 0) {
                            intent = new Intent(mContext, BmAppGmDetailActivity.class);
                        } else {
                            intent = new Intent(mContext, BmAppDetailActivity.class);
                        }
                        intent.putExtra("appId", String.valueOf(appBean.getApp().getId()));
                        mContext.startActivity(intent);
                    } else {
                        DeepLinkRouter.navigateDeepLink(mContext, appBean.getJumpUrl(), String.valueOf(appBean.getApp().getId()));
                    }

                    // 上报点击数据，只上报前20条
                    int position = getData().indexOf(appBean);
                    if (position < 20) {
                        UserDataReporter.getInstance().reportAdClick(mContext, sourceName, pageName, String.valueOf(appBean.getApp().getId()), appBean.getApp().getName());
                    }
                }
            });
            /**app名**/
            holder.setText(R.id.app_name, appBean.getApp().getName());
            /**app图标**/
            roundCardImageView.setIconCenterCrop(appBean.getApp().getIcon());
        }
        /** 获取手游折扣信息 **/
        DiscountAndAmountInfo discountAndAmountInfo = appBean.getDiscountAndAmountInfo();
        if (discountAndAmountInfo != null) {
            /** 游戏折扣显示隐藏 **/
            if (appBean.getDiscountAndAmountInfo().getDiscount() > 0) {
                holder.setGone(R.id.tv_app_discount, false);
                holder.setText(R.id.tv_app_discount, appBean.getDiscountAndAmountInfo().getDiscount() + "折");
            } else {
                holder.setGone(R.id.tv_app_discount, false);
            }
        }
        /**如果关键词不为空**/
        if (ObjectUtils.isNotEmpty(appBean.getAppKeywords())) {
            //view状态
            holder.setGone(R.id.appinfo_layout, false)
                    .setGone(R.id.introduce_layout, false)
                    .setGone(R.id.flow_keyword, true)
                    .setGone(R.id.kaifu_layout, false);
            //关键词
            FlowLineLayout flowKeyword = holder.getView(R.id.flow_keyword);
            addKeywordViews(appBean.getAppKeywords(), flowKeyword,mContext);
            /**标签**/
            if (ObjectUtils.isNotEmpty(appBean.getTags())) {
                holder.setVisible(R.id.tagsshow, true);
                // The i != 2 bound stops after two tags. The second pass appends to the text the
                // first pass just set, so tags A, B and C produce "A · B".
                for (int i = 0; i < appBean.getTags().size() && i != 2; i++) {
                    switch (i) {
                        case 0:
                            holder.setText(R.id.tagsshow, appBean.getTags().get(i).getName());
                            break;
                        case 1:
                            holder.setText(R.id.tagsshow, ((TextView) holder.getView(R.id.tagsshow)).getText() + " · " + appBean.getTags().get(i).getName());
                            break;
                    }
                }
            } else {
                holder.setVisible(R.id.tagsshow, false);
            }
        } else {
            // Non-keyword mode shows the info and intro blocks and hides the keyword flow, GM
            // label and tag line.
            holder.setGone(R.id.appinfo_layout, true)
                    .setGone(R.id.introduce_layout, true)
                    .setGone(R.id.flow_keyword, false)
                    .setGone(R.id.kaifu_layout, false)
                    .setGone(R.id.tv_gm_label,false)
                    .setGone(R.id.tagsshow,false);
            if (appBean.getAppCount() != null) {
                holder.setGone(R.id.id_tv_item_app_download_num, true);
                int downloadNum = appBean.getAppCount().getDownloadNum();
                // At 10000 or more downloads, the count is shown in units of 万 with one decimal
                // place: 15000 becomes "1.5万下载". Below that, the raw count is used, so 9999
                // becomes "9999次下载".
                if (downloadNum >= 10000) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    holder.setText(R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
                } else {
                    holder.setText(R.id.id_tv_item_app_download_num, downloadNum + "次下载");
                }
            } else {
                holder.setGone(R.id.id_tv_item_app_download_num, false);
            }
            if (appBean.getAndroidPackage() != null) {
                holder.setGone(R.id.id_tv_item_app_size, true);
                holder.setText(R.id.id_tv_item_app_size, appBean.getAndroidPackage().getSizeStr());
            } else {
                holder.setGone(R.id.id_tv_item_app_size, false);
            }
            RatingBar gameItemRatingBar = holder.getView(R.id.game_item_ratingbar);
            // A positive score shows the numeric score and a star rating of half the score, so a
            // score of 8 gives 4 stars. Otherwise the few-comments text takes its place.
            if(appBean.getTotalScore()>0){
                gameItemRatingBar.setVisibility(View.VISIBLE);
                holder.setText(R.id.id_tv_game_score,String.valueOf(appBean.getTotalScore()))
                        .setGone(R.id.id_tv_game_score, true)
                        .setGone(R.id.tv_few_comments,false);
                gameItemRatingBar.setStar((float) (appBean.getTotalScore()/2));
            }else {
                holder.setGone(R.id.id_tv_game_score, false)
                        .setGone(R.id.tv_few_comments,true);
                gameItemRatingBar.setVisibility(View.GONE);
                // The star value is reset because holders are recycled, and the bar would
                // otherwise keep the previous row's stars.
                gameItemRatingBar.setStar(0);
            }
            /** 判断游戏标签 **/
            if (ObjectUtils.isNotEmpty(appBean.getTags())) {
                holder.setGone(R.id.id_tv_item_game_type, true)
                        .setText(R.id.id_tv_item_game_type, appBean.getTags().get(0).getName());
            } else {
                holder.setGone(R.id.id_tv_item_game_type, false);
            }

            // With a user detail, the avatar is loaded and the text is the HTML-rendered feature
            // text. Without one, the app summary is preferred, the feature text is the fallback,
            // and the text is empty when neither exists.
            if (appBean.getUserDetail() != null) {
                holder.setGone(R.id.id_civ_item_user_icon, true);
                ImageLoaderFacade.loadAvatar(mContext,appBean.getUserDetail().getAvatar(),(ImageView) holder.getView(R.id.id_civ_item_user_icon) );
                if (appBean.getAppDetail() != null) {
                    holder.setText(R.id.id_tv_item_app_content, Html.fromHtml(appBean.getAppDetail().getFeatures()));
                } else {
                    holder.setText(R.id.id_tv_item_app_content, "");
                }
            } else {
                holder.setGone(R.id.id_civ_item_user_icon, false);
                if (appBean.getApp() != null) {
                    holder.setText(R.id.id_tv_item_app_content, TextUtils.isEmpty(appBean.getApp().getSummary()) ? (
                            appBean.getAppDetail()==null?"":Html.fromHtml(appBean.getAppDetail().getFeatures())) :
                            Html.fromHtml(appBean.getApp().getSummary()));
                } else {
                    holder.setText(R.id.id_tv_item_app_content, "");
                }
            }

        }
        // The download button binds on every path, so a recycled row never keeps the previous
        // entry's button state.
        bindDownloadButton(holder.getView(R.id.id_bpb_item_down), appBean, holder.getView(R.id.download_layout));
    }

    /**
     * Ranking rows at data indexes 0 to 2 only hide appinfoLayout and bind nothing else here. From
     * index 3 onward, the row shows its 1-based rank (index 3 shows "4") and is then bound like a
     * plain app row.
     */
    private void bindRankItem(BaseViewHolder holder, AppInfoEntity appBean) {
        if (appBean == null) return;
        int position = getData().indexOf(appBean);
        switch (position) {
            case 0:
            case 1:
            case 2:
                holder.setGone(R.id.appinfoLayout, false);
                break;
            default:
                holder.setGone(R.id.appinfoLayout, true);
                holder.setText(R.id.id_tv_item_rank, String.valueOf(position + 1));
                bindAppItem(holder, appBean);
                break;
        }
    }

    /**
     * Binds a server-opening row. Its click always opens the standard detail activity, whatever
     * the GM game id.
     */
    private void bindKaifuItem(BaseViewHolder holder, AppInfoEntity appBean) {
        if (appBean == null) {
            return;
        }

        BmRoundCardImageView roundCardImageView = holder.getView(R.id.img_parent_layout);

        if (appBean.getApp() != null) {
            /** 跳转到详情 **/
            holder.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    openAppDetail(appBean, false);
                }
            });

            /**app名**/

            holder.setText(R.id.app_name, appBean.getApp().getName());
            /**app图标**/

            roundCardImageView.setIconImage(appBean.getApp().getIcon());

        } else {
            // The listener is cleared because a recycled holder would otherwise still open the app
            // of the row it last showed.
            holder.getView(R.id.constraint_layout).setOnClickListener(null);
        }

        /** 获取图片标签地址 **/
        roundCardImageView.setTagImage(appBean.getAppCornerMarks());

        // Server-opening rows show the info block and server-opening block, and hide the intro
        // text and keyword flow.
        holder.setGone(R.id.appinfo_layout, true)
                .setGone(R.id.introduce_layout, false)
                .setGone(R.id.flow_keyword, false)
                .setGone(R.id.kaifu_layout, true);
        if (appBean.getAppCount() != null) {
            holder.setGone(R.id.id_tv_item_app_download_num, true);
            int downloadNum = appBean.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                holder.setText(R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                holder.setText(R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            holder.setGone(R.id.id_tv_item_app_download_num, false);
        }


        // The server text is "areaName: area". The start time is formatted as a time of day, and
        // its view is hidden when the start time is empty.
        if (appBean.getKaifu() != null) {
            holder.setText(R.id.kaifu_content, appBean.getKaifu().getAreaName() + ": " + appBean.getKaifu().getArea())
                    .setText(R.id.kaifu_time, TextUtils.isEmpty(appBean.getKaifu().getStartTime()) ?
                            "" : DateUtils.formatTimeOfDay(appBean.getKaifu().getStartTime()))
                    .setGone(R.id.kaifu_time, !TextUtils.isEmpty(appBean.getKaifu().getStartTime()));
        }


        if (appBean.getAndroidPackage() != null) {
            holder.setGone(R.id.id_tv_item_app_size, true);
            holder.setText(R.id.id_tv_item_app_size, appBean.getAndroidPackage().getSizeStr());
        } else {
            holder.setGone(R.id.id_tv_item_app_size, false);
        }
        /** 获取手游折扣信息 **/
        DiscountAndAmountInfo discountAndAmountInfo = appBean.getDiscountAndAmountInfo();
        if (discountAndAmountInfo != null) {
            /** 游戏折扣显示隐藏 **/
            if (appBean.getDiscountAndAmountInfo().getDiscount() > 0) {
                holder.setGone(R.id.tv_app_discount, false);
                holder.setText(R.id.tv_app_discount, appBean.getDiscountAndAmountInfo().getDiscount() + "折");
            } else {
                holder.setGone(R.id.tv_app_discount, false);
            }
        }
        bindDownloadButton(holder.getView(R.id.id_bpb_item_down), appBean, holder.getView(R.id.download_layout));
    }

    /**
     * Binds a shared-app row with the sharer's name and avatar, the share time, a points badge,
     * and the game's name, icon, counts, intro, tags and download button.
     */
    private void bindShareItem(BaseViewHolder holder, AppInfoEntity appBean) {
        if (appBean == null) return;
        BmRoundCardImageView cardImageView = holder.getView(R.id.img_cardview);
        if (appBean.getUserDetail() != null) {
            String str = appBean.getUserDetail().getNickname();
            if (!TextUtils.isEmpty(str)) {
                // Nicknames longer than 10 characters are cut to their first 9 characters plus
                // "...", so a 12-character name shows as 9 characters and "...". An empty nickname
                // falls back to the username.
                if (str.length() > 10) {
                    holder.setText(R.id.share_user_name, str.substring(0, 9) + "...");
                } else {
                    holder.setText(R.id.share_user_name, str);
                }
            } else {
                holder.setText(R.id.share_user_name, appBean.getUserDetail().getUsername());
            }
            ImageLoaderFacade.loadAvatar(mContext,appBean.getUserDetail().getAvatar(),(ImageView) holder.getView(R.id.share_user_icon) );
        }
        if (appBean.getBiuApp() != null) {
            // The audit time is parsed at minute precision and then shown as a date relative to
            // now.
            holder.setGone(R.id.share_time, true)
                    .setText(R.id.share_time, com.pellanix.basecommonlib.utils.DateUtils.formatRelativeDate(com.pellanix.basecommonlib.utils.DateUtils.parseDateMinute(appBean.getBiuApp().getAuditTime())));

            RotateTextView rtv_reward_number = (RotateTextView) holder.getView(R.id.rtv_reward_number);
            // Zero points hides the badge. Any other value shows it with the text "N积分".
            if (appBean.getBiuApp().getGainPoints() == 0) {
                holder.setVisible(R.id.rtv_reward_number, false);
            } else{
                holder.setVisible(R.id.rtv_reward_number, true);
                rtv_reward_number.setText(appBean.getBiuApp().getGainPoints() + "积分");
            }

        } else {
            holder.setGone(R.id.share_time, false);

            // 没有分享信息时隐藏积分标签
            holder.setVisible(R.id.rtv_reward_number, false);
        }

        /** 获取图片标签地址 **/
        cardImageView.setTagImage(appBean.getAppCornerMarks());


        if (appBean.getApp() != null) {
            /** 跳转到详情 **/
            holder.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    openAppDetail(appBean, false);
                }
            });

            holder.setText(R.id.share_game_name, appBean.getApp().getName());
            /**app图标**/
            cardImageView.setIconImage(appBean.getApp().getIcon());

        } else {
            holder.getView(R.id.constraint_layout).setOnClickListener(null);
            holder.setText(R.id.share_game_name, "");
        }
        if (appBean.getAppCount() != null) {
            holder.setGone(R.id.share_game_downloads, true);
            int downloadNum = appBean.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                holder.setText(R.id.share_game_downloads, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                holder.setText(R.id.share_game_downloads, downloadNum + "次下载");
            }
        } else {
            holder.setGone(R.id.share_game_downloads, false);
        }
        if (appBean.getAndroidPackage() != null) {
            holder.setGone(R.id.share_game_size, true);
            holder.setText(R.id.share_game_size, appBean.getAndroidPackage().getSizeStr());
        } else {
            holder.setGone(R.id.share_game_size, false);
        }
        if (appBean.getAppDetail() != null) {
            holder.setText(R.id.share_introduction, Html.fromHtml(appBean.getAppDetail().getFeatures()));
        }
        // The tag strip is filled by addTagViews with the default tag background.
        if (ObjectUtils.isNotEmpty(appBean.getTags())) {
            holder.setGone(R.id.share_game_label, true);
            addTagViews(appBean.getTags(), R.drawable.tags_drawable_default, holder.getView(R.id.share_game_label));
        } else {
            holder.setGone(R.id.share_game_label, false);
        }
        // This layout's button id is btn_download, the same id the payload branch uses for view
        // type 1.
        bindDownloadButton(holder.getView(R.id.btn_download), appBean,holder.getView(R.id.download_layout));
    }

    /**
     * Binds a plain app row for view types 0 and 4 and for ranking rows from index 3 onward.
     */
    private void bindAppItem(BaseViewHolder holder, AppInfoEntity appBean) {
        if (appBean == null) {
            return;
        }

        BmRoundCardImageView roundCardImageView = holder.getView(R.id.img_parent_layout);
        /** 获取图片标签地址 **/
        roundCardImageView.setTagImage(appBean.getAppCornerMarks());

        if (appBean.getApp() != null) {
            /** 跳转到详情 **/
            holder.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // A non-zero GM game id is passed as isXdd, which makes openAppDetail start
                    // the GM detail activity when no jump URL is set.
                    openAppDetail(appBean,
                            appBean.getApp() != null && appBean.getApp().getGmGameId() != 0);
                }
            });
            /**app名**/

            holder.setText(R.id.app_name, appBean.getApp().getName());
            /**app图标**/

            roundCardImageView.setIconImage(appBean.getApp().getIcon());

        } else {
            holder.getView(R.id.constraint_layout).setOnClickListener(null);
        }

        /** 获取手游折扣信息 **/
        DiscountAndAmountInfo discountAndAmountInfo = appBean.getDiscountAndAmountInfo();
        if (discountAndAmountInfo != null) {
            /** 游戏折扣显示隐藏 **/
            if (appBean.getDiscountAndAmountInfo().getDiscount() > 0) {
                holder.setGone(R.id.tv_app_discount, false);
                holder.setText(R.id.tv_app_discount, appBean.getDiscountAndAmountInfo().getDiscount() + "折");
            } else {
                holder.setGone(R.id.tv_app_discount, false);
            }
        }


        // Both blocks are hidden first, and the intro block is shown again below only when there
        // are no keywords.
        holder.setGone(R.id.introduce_layout, false)
                .setGone(R.id.kaifu_layout, false);

        FlowLineLayout flowKeyword = holder.getView(R.id.flow_keyword);
        if (ObjectUtils.isNotEmpty(appBean.getAppKeywords())) {
            flowKeyword.setVisibility(View.VISIBLE);
            addKeywordViews(appBean.getAppKeywords(), flowKeyword, mContext);
        } else {
            // Without keywords, the intro text replaces the keyword flow. The text is the app
            // summary when an app with a non-empty summary exists, otherwise the detail's feature
            // text, otherwise empty.
            holder.setGone(R.id.introduce_layout, true);
            // Without an app, the summary falls back to the detail features.
            holder.setText(R.id.id_tv_item_app_content, appBean.getApp() == null || TextUtils.isEmpty(appBean.getApp().getSummary()) ? (
                    appBean.getAppDetail() == null ? "" :
                            Html.fromHtml(appBean.getAppDetail().getFeatures())) :
                    Html.fromHtml(appBean.getApp().getSummary()));
            flowKeyword.setVisibility(View.GONE);
        }
        /**标签**/
        if (ObjectUtils.isNotEmpty(appBean.getTags())) {
            holder.setVisible(R.id.tagsshow, true);
            // As in bindCommonItem, at most two tags are joined, but here with a bare "·": tags A
            // and B give "A·B".
            for (int i = 0; i < appBean.getTags().size() && i != 2; i++) {
                switch (i) {
                    case 0:
                        holder.setText(R.id.tagsshow, appBean.getTags().get(i).getName());
                        break;
                    case 1:
                        holder.setText(R.id.tagsshow, ((TextView) holder.getView(R.id.tagsshow)).getText() + "·" + appBean.getTags().get(i).getName());
                        break;
                }
            }
        } else {
            holder.setVisible(R.id.tagsshow, false);
        }

        // The GM label is shown only for an app with a non-zero GM game id.
        holder.setGone(R.id.tv_gm_label, appBean.getApp() != null && appBean.getApp().getGmGameId() != 0);

        if (appBean.getAppCount() != null) {
            holder.setGone(R.id.id_tv_item_app_download_num, true);
            int downloadNum = appBean.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                holder.setText(R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                holder.setText(R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            holder.setGone(R.id.id_tv_item_app_download_num, false);
        }

        if (appBean.getAndroidPackage() != null) {
            holder.setGone(R.id.id_tv_item_app_size, true)
                    .setText(R.id.id_tv_item_app_size, appBean.getAndroidPackage().getSizeStr());
        } else {
            holder.setGone(R.id.id_tv_item_app_size, false);
        }

       bindDownloadButton(holder.getView(R.id.id_bpb_item_down), appBean,holder.getView(R.id.download_layout));
    }

    /**
     * Requires both an app and an Android package. The AppInfo is built from the package entity
     * together with the app's name, icon and start mode, and its local status is refreshed before
     * progress is read, so the button starts from the device's current state. Without both, the
     * download area is made invisible.
     */
    private  void bindDownloadButton(BmDetailProgressNewButton bmDetailProgressNewButton, AppInfoEntity appInfoEntity,LinearLayout downloadLayout){
        if (appInfoEntity.getApp() != null && appInfoEntity.getAndroidPackage() != null) {
            downloadLayout.setVisibility(View.VISIBLE);
            bmDetailProgressNewButton.setType("blue");
            final AppInfo appInfo = AppInfoFactory.createFromPackageEntity(appInfoEntity.getAndroidPackage(), appInfoEntity.getApp().getName(),
                    appInfoEntity.getApp().getIcon(), appInfoEntity.getApp().getStartMode());
            // Must run before setProgress and bindAppInfo, because those read the status and
            // progress this call refreshes.
            PackageUtils2.refreshAppStatusByName(mContext, appInfo, false);
            bmDetailProgressNewButton.setProgress(appInfo.getProgress());
            bmDetailProgressNewButton.bindAppInfo(appInfo);
            bmDetailProgressNewButton.setOnButtonListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // An app with status 2 whose package is not installed is reset to status 0,
                    // and the change is posted so other views can update. Every other case goes
                    // through the permission check and then the download flow.
                    if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled
                            (mContext, appInfo.getApppackagename())) {
                        ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                        appInfo.setAppstatus(0);
                        // A sticky post is kept by EventBus, so subscribers that register after
                        // this call still receive the latest ObjectSlot.
                        EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                    } else {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // Analytics, the download-click report and the download itself run only
                        // once write-storage permission is granted.
                        if (EasyPermissions.hasPermissions(mContext, perms)) {
                            TCAgent.onEvent(mContext, pageName + "-点击下载", appInfoEntity.getApp().getName());
                            //上报数据
                            AppStatsUtils.reportDownloadClick(appInfo.getApppackagename(), appInfoEntity.getJumpUrl());
                            AppInfoFactory.onDownloadClicked(mContext, appInfo, bmDetailProgressNewButton);
                        } else {
                            // 没有存储权限时提示去设置开启
                            new pub.devrel.easypermissions.AppSettingsDialog.Builder((Activity) mContext).setRationale("下载需要请求存储权限，请开启存储权限。")
                                    .setTitle("权限要求")
                                    .setPositiveButton(mContext.getString(com.torvenix.welfare.R.string.setting))
                                    .setNegativeButton(mContext.getString(com.torvenix.welfare.R.string.no))
                                    .setRequestCode(125)
                                    .build()
                                    .show();
                        }
                    }
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the download area's space reserved in the row.
            downloadLayout.setVisibility(View.INVISIBLE);
        }
        // A listener on the layout makes it consume taps that land on it instead of passing them
        // on to its parent.
        downloadLayout.setOnClickListener(AppCommonAdapter::ignoreClick);
    }


    private static void ignoreClick(View v) {
        // 不做任何处理
    }

    /**
     * Clears the layout and adds one styled TextView per keyword, in list order. Margins are raw
     * pixels (8 to the left of every view except the first, 5 above and below), while padding is
     * converted from dp. An empty list leaves the layout visible but empty.
     */
    public static void addKeywordViews(List<AppKeywordsEntity> appKeywordsBuilder, FlowLineLayout layout, Context context) {
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        for (int i = 0; i < appKeywordsBuilder.size(); i++) {
            TextView textView = new TextView(context);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(i != 0){
                layoutParams.leftMargin = 8;
            }
            layoutParams.bottomMargin = 5;
            layoutParams.topMargin = 5;
            layoutParams.rightMargin = 0;
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.shape_f5f6fa_r2);
            textView.setMaxEms(7);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#62696F"));
            textView.setPadding(AutoSizeUtils.dp2px(context, 4f),
                    AutoSizeUtils.dp2px(context, 1f),
                    AutoSizeUtils.dp2px(context, 4f),
                    AutoSizeUtils.dp2px(context, 1f));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            textView.setText(appKeywordsBuilder.get(i).getWord());
            // Ids run from 1 to n by position, so the first keyword gets id 1.
            textView.setId(i + 1);
            layout.addView(textView);
        }

    }

    /**
     * 根据tab类型返回条目类型
     */
    @Override
    protected int getDefItemViewType(int position) {
        // The tab type takes priority over the entry. Only when no forcing tab matches does the
        // base class return the entry's own item type.
        if ("tabTop".equals(tabType)) return 3;
        if ("tabShare".equals(tabType)) return 1;
        if ("tabSearch".equals(tabType)) return 4;
        return super.getDefItemViewType(position);
    }


    /**
     * Does nothing for apps not recorded by a bind. The row's position is looked up again in the
     * current data, and nothing happens if the app is no longer there. State -1 or app status 2
     * redraws the whole list, and any other update rebinds only that row's button through the
     * payload path.
     */
    public void refreshAppItem(AppInfo appInfo) {
        if (appInfo == null || !positionByAppId.containsKey(appInfo.getAppid())) return;
        int position = findAdapterPosition(appInfo.getAppid());
        if (position < 0) return;
        if (appInfo.getState() == -1 || appInfo.getAppstatus() == 2) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position, appInfo);
        }
    }

    // 更新下载进度
    public void updateAppItem(AppInfo appInfo) {
        if (appInfo == null || !positionByAppId.containsKey(appInfo.getAppid())) return;
        int position = findAdapterPosition(appInfo.getAppid());
        if (position < 0) return;
            notifyItemChanged(position, appInfo);
    }

    /**
     * Turns a data index into an adapter position by adding the header count, and keeps -1 for an
     * app that is not found.
     */
    private int findAdapterPosition(long appId) {
        int index = indexOfApp(getData(), appId);
        return index < 0 ? -1 : index + getHeaderLayoutCount();
    }

    /** The index in the data of the entry that holds the app with this id, or -1. */
    static int indexOfApp(List<AppInfoEntity> data, long appId) {
        // A linear scan that skips null entries and entries without an app, and returns the first
        // match.
        for (int i = 0; i < data.size(); i++) {
            AppInfoEntity entity = data.get(i);
            if (entity != null && entity.getApp() != null && entity.getApp().getId() == appId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs an entry with a non-null app; every caller installs this click only when the app is
     * present. Routing uses the app's own jump URL, and with no jump URL, isXdd chooses between
     * the GM and standard detail activities.
     */
    private void openAppDetail(@NonNull AppInfoEntity data, boolean isXdd){
        TCAgent.onEvent(mContext, pageName + "-" + sourceName + "进应用详情", data.getApp().getName());
        BmLogUtils.logDebug("Tab栏目点击11", pageName + "-" + sourceName + "进应用详情" + data.getApp().getName());

        if (TextUtils.isEmpty(data.getApp().getJumpUrl())) {
            Intent intent ;
            if (isXdd) {
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else {
                intent = new Intent(mContext, BmAppDetailActivity.class);
            }

            intent.putExtra("appId", String.valueOf(data.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            DeepLinkRouter.navigateDeepLink(mContext, data.getApp().getJumpUrl(), String.valueOf(data.getApp().getId()));
        }
        
        // 上报点击数据，只上报前20条
        if (getData().size() > 0) {
            int position = getData().indexOf(data);
            if (position < 20) {
                UserDataReporter.getInstance().reportAdClick(mContext, sourceName, pageName, String.valueOf(data.getApp().getId()), data.getApp().getName());
            }
        }
    }

    /**
     * With more than two tags, the list keeps only the element at index 1; with one or two tags,
     * all are kept. So [A, B, C] shows only B, and [A, B] shows both.
     */
    public void addTagViews(List<TagsEntity> tags, int bgResId, LinearLayout tagLayout) {
        List<TagsEntity> tagsList = new ArrayList<>();
        if (tags.size() > 2) {
            tagsList.addAll(tags.subList(1, 2));
        } else {
            tagsList.addAll(tags);
        }
        int tagSize = tagsList.size();
        // FlowViewFiller fills tagLayout with tagSize TextViews, created from the class name, and
        // calls bindTagView for each view with its index and whether it was reused.
        new FlowViewFiller().fill(mContext, tagLayout, tagSize,
                "android.widget.TextView", (convertView, index, isReuse) ->
                        bindTagView(bgResId, tagsList, convertView, index, isReuse));
    }


    /**
     * Reused views are styled by ViewUtils.styleTagView with bgResId. New views get the tag's
     * color, or #F67B29 when the color is empty, as both stroke and fill, plus the trimmed name
     * and centered white text. The new-view path needs the TextView's background to be a
     * GradientDrawable.
     */
    private static void bindTagView(int bgResId, List tags, View convertView,
                                    int index, boolean isReuse) {
        if (convertView == null) return;

        if (isReuse) {
            ViewUtils.styleTagView(bgResId, (TagsEntity) tags.get(index), (TextView) convertView);
        } else {
            TextView tvTag = (TextView) convertView;
            String color = TextUtils.isEmpty(((TagsEntity) tags.get(index)).getColor())
                    ? "#F67B29" : ((TagsEntity) tags.get(index)).getColor();
            tvTag.setText(((TagsEntity) tags.get(index)).getName() != null
                    ? ((TagsEntity) tags.get(index)).getName().trim() : "");
            GradientDrawable drawable = (GradientDrawable) tvTag.getBackground();
            if (!TextUtils.isEmpty(color)) {
                // A color string that parseColor cannot read throws, the exception is caught, and
                // the view keeps its text but gets no color styling.
                try {
                    drawable.setStroke(2, Color.parseColor(color));
                    drawable.setColor(Color.parseColor(color));
                    tvTag.setTextColor(Color.parseColor("#FFFFFF"));
                    tvTag.setGravity(Gravity.CENTER);
                } catch (Exception e) {

                }
            }
        }
    }

}
