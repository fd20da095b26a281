/*
 * Renders a mixed home feed in which each item is a BmHomeNewTemplates module, an AppInfoEntity
 * app row or a RealTimeInfoBean headline. getItemViewType maps the item's class to an integer type
 * from 1 to 23; for templates it also uses the code string and orderStyle. onCreateViewHolder
 * builds the matching custom view or inflates a layout, and onBindViewHolder casts the view back
 * and feeds it the template's data list and statistics type. The three switches must stay in step,
 * so a new type needs a case in each. Shared state is appPositionMap, two one-shot bind flags that
 * resetBindFlags rearms, and the latest banner pager.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.mvp.ui.view.BmImageViewPager;
import com.torvenix.pellanix.mvp.ui.view.VerticalListItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHeadLineListH;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeChoiceItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeGridItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeRankItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeRecommendV;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeTitleItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHotMenuItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmModuleMenuItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmNewHomePageItemH;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmNewHomeSepcialView;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendADVItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendAppItemH;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendMenuItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendNewH;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendViewPagerItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.DefaultEmptyItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.HomeSpecialItem;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.HomeTabPageIndicator;
import com.torvenix.pellanix.util.AppDataHelper;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.util.ViewUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.datacollect.upload.UserDataReporter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页模块分发adapter
 * 需要指定模板
 * 门户模块
 * 在门户中有很多小模块
 */
public class BmNewHomePageAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    //应用id与列表位置的对应关系
    private ConcurrentHashMap<Long, Integer> appPositionMap = new ConcurrentHashMap<>();
    /**
     * Used for image loading, routing, analytics events and grid initialisation.
     */
    private Context context;
    /**
     * Stays true until the first tab-indicator bind that has data, then drops to false until
     * resetBindFlags sets it again.
     */
    private boolean firstTabBind = true;
    /**
     * Gates BmHomeGridItem.initView, so it runs on the first grid bind only, until resetBindFlags
     * rearms it.
     */
    private boolean pendingItemInit = true;
    /**
     * Points at the type-14 view created most recently; each new holder of that type replaces it,
     * so setRecommendAutoScroll reaches only that one view.
     */
    private BmRecommendViewPagerItem recommendViewPager;

    /**
     * No layout resource is passed to super, because every type this adapter produces builds its
     * own view in onCreateViewHolder.
     */
    public BmNewHomePageAdapter(Context context, @Nullable List<Object> data) {
        super(data);
        this.context = context;
    }

    /**
     * Types 1 to 23 are built here; any other type, such as the slot that getItemViewType hands to
     * super, is left to the base adapter.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //不同的模块并且需要将模块映射到item中
        //多type解析,加不同的解析号
        View itemView = null;
        switch (viewType) {
            case 1:
                /**
                 * 公共item
                 */
                itemView = new BmRecommendMenuItem(parent.getContext(), 1);
                break;
            case 2:
                /**
                 * 公共标题
                 */
                itemView = new BmHomeTitleItem(parent.getContext());
                break;
            case 3:
                /**
                 * 公共标题带游戏
                 */
                itemView = new BmNewHomePageItemH(parent.getContext());
                break;
            case 4:
                /**
                 * 门户广告
                 */
                itemView = new BmRecommendADVItem(parent.getContext());
                break;
            case 5:
                /**
                 * 门户畅销榜/游戏榜
                 */
                itemView = new BmHomeRankItem(parent.getContext());
                break;
            case 6:
                /**
                 * 近期精选
                 */
                itemView = new BmHomeChoiceItem(parent.getContext());
                break;
            case 7:
                /**
                 * 分类TAB
                 */
                itemView = new HomeTabPageIndicator(parent.getContext());
                break;
            case 8:
                /**
                 * 分类列表 - 样式3
                 */
                itemView = new BmRecommendNewH(parent.getContext(), "3");
                break;
            case 9:
                /**
                 * 分类宫格
                 */
                itemView = new BmHomeGridItem(parent.getContext());
                break;
            case 10:
                /**
                 * 分类列表 - 样式5
                 */
                itemView = new BmRecommendNewH(parent.getContext(), BmRecommendAppItemH.valueFive);
                break;
            case 11:
                /**
                 * 分类列表 - 其他样式
                 */
                itemView = new BmRecommendNewH(parent.getContext(), BmRecommendAppItemH.valueSix);
                break;
            case 12:
                /**
                 * 专题
                 */
                itemView = new HomeSpecialItem(parent.getContext());
                break;
            /**
             * 独立item
             */
            case 13:
                // Inflated with attachToRoot false so the parent supplies layout params without
                // adding the view; bindAppInfo looks up its child ids in this layout.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_common_list, parent, false);
                break;
            case 14:
                // The chained assignment keeps a reference to the banner view so auto-scroll can
                // be toggled from outside.
                itemView = recommendViewPager = new BmRecommendViewPagerItem(parent.getContext());
                break;
            case 15:
                //模块功能
                itemView = new BmModuleMenuItem(parent.getContext());
                break;
            case 16:
                itemView = new BmHotMenuItem(parent.getContext());
                break;
            case 17:
                itemView = new BmHomeRecommendV(parent.getContext());
                break;
            case 18:
                //热门专辑
                itemView = new BmNewHomeSepcialView(parent.getContext());
                break;
            case 19:
                itemView = new BmImageViewPager(parent.getContext());
                break;
            /**
             * 以下为首页资讯实体
             */
            case 20:
                itemView = new VerticalListItem(parent.getContext());
                break;
            case 21:
                itemView = new BmHeadLineListH(parent.getContext());
                break;
            case 22:
                itemView = new DefaultEmptyItem(parent.getContext());
                break;
            case 23:
                // Plain layout whose tv_item_content, tv_item_time and iv_image children are
                // filled in case 23 of onBindViewHolder.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bm_headlines_item, parent, false);
                break;
            default:
                // Returns early because the base adapter builds its own holder; only the cases
                // above reach the shared wrap below.
                return super.onCreateViewHolder(parent, viewType);
        }
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter binds first; convert is empty, so all real binding happens in the
        // switch below.
        super.onBindViewHolder(holder, position);
        Object item = getItem(position);
        // Types 1 to 12 and 14 to 21 come only from template codes, so asTemplates(item) returns
        // non-null in those branches; types 13 and 23 check the item's class instead.
        switch (holder.getItemViewType()) {
            /**
             * 公共item
             */
            case 1:
                BmRecommendMenuItem menuItem = (BmRecommendMenuItem) holder.itemView;
                // Data is pushed only when the list is non-empty; an empty list leaves the view as
                // it was.
                List<BmHomeAppInfoEntity> menuItems = asTemplates(item).getData();
                if (menuItems != null && menuItems.size() > 0) {
                    //使用数据为上级传递的特定数据源
                    menuItem.setMenuData(menuItems, asTemplates(item).getStatisticsType());
                }
                break;
            /**
             * 公共标题
             */
            case 2:
                BmHomeTitleItem titleItem = (BmHomeTitleItem) holder.itemView;
                // Unlike most cases, the title view receives the list even when it is null or
                // empty.
                titleItem.setData(asTemplates(item).getData(), asTemplates(item).getStatisticsType());
                break;
            case 3:
                BmNewHomePageItemH bmNewHomePageItemH = (BmNewHomePageItemH) holder.itemView;
                // The share type takes no data and is hidden on every bind.
                bmNewHomePageItemH.setShowOrHide(false);
                break;
            case 4:
                //门户广告
                BmRecommendADVItem recommendADVItem = (BmRecommendADVItem) holder.itemView;
                List<BmHomeAppInfoEntity> advList = asTemplates(item).getData();
                if (advList != null && advList.size() > 0) {
                    // Only the first ad entry is used, both for the image and for the click
                    // target.
                    recommendADVItem.setImgUrl(advList.get(0).getImgUrl());
                    recommendADVItem.bindClick(advList.get(0), asTemplates(item).getStatisticsType());
                }
                break;
            case 5:
                //门户畅销榜
                BmHomeRankItem homeRankItem = (BmHomeRankItem) holder.itemView;
                homeRankItem.setData(asTemplates(item).getData(), asTemplates(item).getStatisticsType());
                break;
            case 6:
                //近期精选
                BmHomeChoiceItem bmHomeChoiceItem = (BmHomeChoiceItem) holder.itemView;
                List<BmHomeAppInfoEntity> list = asTemplates(item).getData();
                if (list != null && list.size() > 0) {
                    // The choice card shows only the first entry and is hidden when the list is
                    // null or empty.
                    bmHomeChoiceItem.setShowOrHide(true);
                    bindChoiceItem(bmHomeChoiceItem, list.get(0), asTemplates(item).getStatisticsType());
                }
                //无数据时隐藏
                else {
                    bmHomeChoiceItem.setShowOrHide(false);
                }
                break;
            case 7:
                //普通列表
                HomeTabPageIndicator pageIndicator = (HomeTabPageIndicator) holder.itemView;
                List<BmHomeAppInfoEntity> categoryEntities = asTemplates(item).getData();
                if (categoryEntities != null && categoryEntities.size() > 0) {
                    // Gives the indicator the shared app-id-to-position map, its own adapter
                    // position and the first-bind flag; the flag is cleared only after a bind with
                    // data.
                    pageIndicator.bindData(categoryEntities, appPositionMap, position, firstTabBind, asTemplates(item).getStatisticsType());
                    //绑定完成后设置为false
                    firstTabBind = false;
                }
                break;
            case 8:
                // Locals declared in this case share the switch's single scope, which is why cases
                // 10, 9, 11, 12, 17, 18 and 19 reassign lists and bmRecommendNewH rather than
                // redeclare them.
                List<BmHomeAppInfoEntity> lists = asTemplates(item).getData();
                BmRecommendNewH bmRecommendNewH = (BmRecommendNewH) holder.itemView;
                if (lists != null && lists.size() > 0) {
                    bmRecommendNewH.setData(lists, asTemplates(item).getStatisticsType());
                }
                break;
            case 10:
                 lists = asTemplates(item).getData();
                 bmRecommendNewH = (BmRecommendNewH) holder.itemView;
                if (lists != null && lists.size() > 0) {
                    bmRecommendNewH.setData(lists, asTemplates(item).getStatisticsType());
                }
                break;
            case 11:
                lists = asTemplates(item).getData();
                bmRecommendNewH = (BmRecommendNewH) holder.itemView;
                if (lists != null && lists.size() > 0) {
                    bmRecommendNewH.setData(lists, asTemplates(item).getStatisticsType());
                }
                break;
            case 9:
                //宫格列表,首次绑定时初始化
                lists = asTemplates(item).getData();
                BmHomeGridItem bmHomeGridItem = (BmHomeGridItem) holder.itemView;
                // The flag clears whether or not data follows, so a first bind with an empty list
                // still uses up the initialisation.
                if (pendingItemInit) {
                    bmHomeGridItem.initView(context);
                    pendingItemInit = false;
                }
                if (ObjectUtils.isNotEmpty(lists)) {
                    bmHomeGridItem.setData(lists, asTemplates(item).getStatisticsType());
                }
                break;
            case 12:
                HomeSpecialItem bmPortalListItem = (HomeSpecialItem) holder.itemView;
                lists = asTemplates(item).getData();
                if (lists != null && lists.size() > 0) {
                    bmPortalListItem.bindItems(lists, asTemplates(item).getStatisticsType());
                }
                break;
            /**
             * 独立item
             */
            case 13:
                // A template whose code happens to be "5" also maps to type 13, but it fails this
                // check and binds nothing.
                if (item instanceof AppInfoEntity) {
                    AppInfoEntity appInfo = (AppInfoEntity) item;
                    if (appInfo.getApp() != null)
                        appPositionMap.put((long) appInfo.getApp().getId(), position);
                    bindAppInfo(holder, appInfo);
                }
                break;
            case 14:
                BmRecommendViewPagerItem recommendViewPagerItem = (BmRecommendViewPagerItem) holder.itemView;
                // The banner receives its list without a null or empty check, unlike the other
                // template cases.
                recommendViewPagerItem.setBannerData(asTemplates(item).getData(), asTemplates(item).getStatisticsType());
                break;
            case 15:
                BmModuleMenuItem bmModuleMenuItem = (BmModuleMenuItem) holder.itemView;
                List<BmHomeAppInfoEntity> modulesList = asTemplates(item).getData();
                if (modulesList != null && modulesList.size() > 0) {
                    bmModuleMenuItem.bindData(modulesList, asTemplates(item).getStatisticsType());
                }
                break;
            case 16:
                BmHotMenuItem bmHotMenuItem = (BmHotMenuItem) holder.itemView;
                List<BmHomeAppInfoEntity> modulesListHot = asTemplates(item).getData();
                if (modulesListHot != null && modulesListHot.size() > 0) {
                    bmHotMenuItem.bindMenus(modulesListHot, asTemplates(item).getStatisticsType());
                }
                break;
            case 17:
                lists = asTemplates(item).getData();
                BmHomeRecommendV bmHomeRecommendV = (BmHomeRecommendV) holder.itemView;
                if (lists != null && lists.size() > 0) {
                    bmHomeRecommendV.setData(lists, asTemplates(item).getStatisticsType());
                }
                break;
            case 18:
                //活动专辑
                BmNewHomeSepcialView bmNewHomeSepcialView = (BmNewHomeSepcialView) holder.itemView;
                lists = asTemplates(item).getData();
                if (lists != null && lists.size() > 0) {
                    //只取第一个
                    bmNewHomeSepcialView.setData(lists.get(0));
                }
                break;
            case 19:
                //ViewPager
                BmImageViewPager bmImageViewPager = (BmImageViewPager) holder.itemView;
                lists = asTemplates(item).getData();
                if (lists != null && lists.size() > 0) {
                    // The pager receives only the list, with no statistics type.
                    bmImageViewPager.setData(lists);
                }
                break;
            /**
             * 资讯item
             */
            case 20:
                VerticalListItem listItem = (VerticalListItem) holder.itemView;
                List<BmHomeAppInfoEntity> listsInfo = asTemplates(item).getData();
                if (listsInfo != null && listsInfo.size() > 0) {
                    listItem.setData(listsInfo);
                }
                break;
            case 21:
                BmHeadLineListH bmHeadLineListH = (BmHeadLineListH) holder.itemView;
                List<BmHomeAppInfoEntity> listsNews = asTemplates(item).getData();
                if (listsNews != null && listsNews.size() > 0) {
                    bmHeadLineListH.setData(listsNews, asTemplates(item).getStatisticsType());
                }
                break;
            case 23:
                // The class check matters because a template whose code is "customHeadline" also
                // maps to type 23.
                if (item instanceof RealTimeInfoBean) {
                    View rootView = holder.itemView;
                    RealTimeInfoBean bean = (RealTimeInfoBean) item;
                    TextView tvTitle = rootView.findViewById(R.id.tv_item_content);
                    TextView tvInfo = rootView.findViewById(R.id.tv_item_time);
                    ImageView ivPic = rootView.findViewById(R.id.iv_image);
                    tvTitle.setText(bean.getTitle());
                    // The info line joins column name and time with a middle dot, for example
                    // "News · 10:30".
                    tvInfo.setText(String.format("%s · %s", bean.getColumnName(), bean.getCreateTimeStr()));
                    // The 2dp corner radius is converted to pixels for the current screen.
                    ImageLoaderFacade.loadUrlRoundedDefaultOpts(context, bean.getThumbnail(), ivPic, AutoSizeUtils.dp2px(context,2));
                    // The listener captures this bean, so each bind replaces the click target for
                    // a recycled row.
                    rootView.setOnClickListener(v -> onHeadlineClick(bean,v));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件响应
     */
    private void onHeadlineClick(RealTimeInfoBean bean, View v) {
        // The browse report is sent before the web view opens; the detail URL is the base URL with
        // the id appended, so id 123 gives the base followed by 123.
        AppDataHelper.reportBrowseData(context, bean.getId());
        DeepLinkRouter.openWebView(context, String.format("%s%d", BaseAppConfig.informationDetailUrl, bean.getId()), 1, "正文");
    }

    /**
     * Does nothing until a type-14 view has been created.
     */
    public void setRecommendAutoScroll(boolean autoScroll) {
        if (recommendViewPager != null) {
            recommendViewPager.setAutoScroll(autoScroll);
        }
    }

    /**
     * Left empty on purpose, because binding is done per type in onBindViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the data, where the base adapter puts its own row, takes the base
        // adapter's type.
        if (position == getData().size()) {
            return super.getItemViewType(position);
        }
        // An item of any other class keeps the empty style and falls to the base type in the
        // default branch.
        String style = "";
        BmHomeNewTemplates templates = null;
        // 判断数据类型
        if (getItem(position) instanceof BmHomeNewTemplates) {
            templates = (BmHomeNewTemplates) getItem(position);
            style = templates.getCode() ;
        }
        // 应用条目
        if (getItem(position) instanceof AppInfoEntity) {
            // App rows use the marker "5", which maps to type 13 below.
            style = "5";
        }
        // 新闻资讯
        if (getItem(position) instanceof RealTimeInfoBean) {
            style = "customHeadline";
        }
        switch (style) {
            // Each branch that calls templates.getOrderStyle() is reached only when style came
            // from a template's code, so templates is non-null there.
            case "banner":
                // Banners with orderStyle 30 become the image pager, type 19; all other banners
                // become type 14.
                if (templates.getOrderStyle() == 30) {
                    //ViewPager
                    return 19;
                }
                return 14;
            case "menu":
                //模块导航
                switch (templates.getOrderStyle()) {
                    // orderStyle 7 gives type 15 here and under "category", and orderStyle 8 gives
                    // type 16; all other menus use the generic menu item, type 1.
                    case 7:
                        //游戏首页Menu
                        return 15;
                    case 8:
                        return 16;
                    default:
                        return 1;
                }
            case "title":
                return 2;
            case "share":
                return 3;
            case "adv":
                switch (templates.getOrderStyle()){
                    // An "adv" template with orderStyle 19 is drawn as the choice card, type 6,
                    // the same type as "chosen".
                    case 19:
                        return 6;
                    default:
                        return 4;
                }
            case "topSelling":
                return 5;
            case "chosen":
                return 6;
            case "tabCategory":
                return 7;
            case "category":
                // For example, code "category" with orderStyle 5 returns 10, which creates
                // BmRecommendNewH with style five; an unlisted orderStyle falls back to type 11.
                switch (templates.getOrderStyle()) {
                    case 3:
                        return 8;
                    case 4:
                        return 17;
                    case 5:
                        return 10;
                    case 7:
                        return 15;
                    case 9:
                        return 9;
                    default:
                        return 11;
                }
            case "specialTopic":
                switch (templates.getOrderStyle()){
                    // Special topics with orderStyle 28 become the album view, type 18, and all
                    // others become type 12.
                    case 28:
                        return  18;
                    default:
                        return 12;
                }
            case "5":
                return 13;
            case "newsCategory":
                return 20;
            case "newsSpecialTopic":
                return 21;
            case "newsTab":
                return 22;
            case "customHeadline":
                return 23;
            default:
                return super.getItemViewType(position);
        }

    }


    /**
     * Returns null for anything that is not a template; callers rely on getItemViewType so that
     * they call it only for template types.
     */
    public BmHomeNewTemplates asTemplates(Object item) {
        if (item instanceof BmHomeNewTemplates) {
            return (BmHomeNewTemplates) item;
        } else {
            return null;
        }
    }


    /**
     * 精选数据绑定
     */
    private void bindChoiceItem(BmHomeChoiceItem bmHomeChoiceItem, BmHomeAppInfoEntity appEntity, String pageName) {
        // Each bind overwrites every field, so a recycled card keeps nothing from its previous
        // entry.
        bmHomeChoiceItem.setChoiceIcon(appEntity.getIcon());
        bmHomeChoiceItem.setTagImage(appEntity.getAppCornerMarks());
        bmHomeChoiceItem.setChoiceName(appEntity.getAppName());
        bmHomeChoiceItem.setChoiceBanner(appEntity.getImgUrl());
        bmHomeChoiceItem.setChoiceDesc(appEntity.getRecommend());
        //无评分且无评论时隐藏评论区
        if (appEntity.getTotalScore() == 0f && appEntity.getCommentCount() == 0) {
            bmHomeChoiceItem.setSelectedCommentVisiblt(false);
        } else {
            bmHomeChoiceItem.setSelectedCommentVisiblt(true);
            bmHomeChoiceItem.setChoiceScore(String.valueOf(appEntity.getTotalScore()));
            bmHomeChoiceItem.setChoiceComment(String.valueOf(appEntity.getCommentCount()));
        }

        // The listener captures pageName, so clicks are reported under the statistics type of the
        // module that bound this card.
        bmHomeChoiceItem.setOnClickListener(view -> onAppEntryClick(pageName, appEntity, view));
    }

    private void onAppEntryClick(String pageName, BmHomeAppInfoEntity appEntity, View v) {
        // The debug log and the analytics event use the same name, the page name with a fixed
        // suffix; navigation follows, and the ad-click report is sent last.
        BmLogUtils.logDebug("SY", pageName + "-进入应用详情" + appEntity.getName());
        TCAgent.onEvent(context, pageName + "-进入应用详情", appEntity.getName());
        DeepLinkRouter.navigateDeepLink(context, appEntity.getJumpUrl(), String.valueOf(appEntity.getId()));
        UserDataReporter.getInstance().reportAdClick(context, "", pageName, String.valueOf(appEntity.getId()), appEntity.getName());
    }


    /**
     * 绑定单个应用条目
     */
    private void bindAppInfo(BaseViewHolder holder, AppInfoEntity appAllInfoBean) {
        // Most fields below are null-checked; an app-less entry without keywords falls back to
        // the detail features for its summary.
        if (appAllInfoBean == null){
            // A null entry leaves the recycled row exactly as its previous bind left it.
            return ;
        }
        //下载区域隐藏
        BmDetailProgressNewButton detailPb = holder.getView(R.id.id_bpb_item_down);
        LinearLayout linearLayout = holder.getView(R.id.download_layout);
        // The download area is hidden for every row this adapter binds.
        linearLayout.setVisibility(View.GONE);
        BmRoundCardImageView img = holder.getView(R.id.img_parent_layout);

        if (appAllInfoBean.getApp() != null) {
            // The name and icon are set only when an app object exists; the bottom divider is also
            // hidden here.
            holder.setText(R.id.app_name, appAllInfoBean.getApp().getName()).setVisible(R.id.item_buttom_line, false);
            img.setIconImage(appAllInfoBean.getApp().getIcon());
        }
        // Corner marks are applied even when there is no app object.
        img.setTagImage(appAllInfoBean.getAppCornerMarks());

        if (appAllInfoBean.getAppCount() != null) {
            // BaseViewHolder.setGone takes a visibility flag: true shows the view and false sets
            // it to GONE.
            holder.setGone(R.id.id_tv_item_app_download_num, true);
            int downloadNum = appAllInfoBean.getAppCount().getDownloadNum();
            // Counts of 10000 or more are shown in units of ten thousand with one decimal; for
            // example, 123456 becomes 12.3456 and then "12.3万", while 9999 stays "9999次下载".
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                double num = downloadNum * 1.0 / 10000;
                holder.setText(R.id.id_tv_item_app_download_num, df.format(num) + "万下载");
            } else {
                holder.setText(R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            holder.setGone(R.id.id_tv_item_app_download_num, false);
        }

        if (appAllInfoBean.getAndroidPackage() != null) {
            holder.setGone(R.id.id_tv_item_app_size, true);
            // The size text comes from getSizeStr as is, and is shown only when package info
            // exists.
            holder.setText(R.id.id_tv_item_app_size, appAllInfoBean.getAndroidPackage().getSizeStr());
        } else {
            holder.setGone(R.id.id_tv_item_app_size, false);
        }

        // 简介
        holder.setGone(R.id.introduce_layout, false);
        //标签
        if (ObjectUtils.isNotEmpty(appAllInfoBean.getTags())) {
            holder.setGone(R.id.tagsshow, true);
            // At most two tags are shown, joined with " · "; tags A, B and C show as "A · B".
            for (int index = 0; index < appAllInfoBean.getTags().size(); index++) {
                if (index == 2) {
                    break;
                }
                switch (index) {
                    case 0:
                        holder.setText(R.id.tagsshow, ((TagsEntity) appAllInfoBean.getTags().get(0)).getName());
                        break;
                    case 1:
                        // The second tag is appended to the text already in the view, which the
                        // first iteration just set.
                        holder.setText(R.id.tagsshow, ((TextView) holder.getView(R.id.tagsshow)).getText() + " · " + ((TagsEntity) appAllInfoBean.getTags().get(index)).getName());
                        break;
                }
            }
        } else {
            holder.setGone(R.id.tagsshow, false);
        }
        FlowLineLayout flowKeyword = holder.getView(R.id.flow_keyword);
        // A null or empty keyword list switches the row to the summary text and hides the keyword
        // flow.
        if (appAllInfoBean.getAppKeywords() == null || appAllInfoBean.getAppKeywords().size() <= 0) {
            holder.setGone(R.id.introduce_layout, true);
            CharSequence content;
            // The app's summary is used when it is non-empty; otherwise the detail features are
            // used, or an empty string when there is no detail. Both are parsed as HTML.
            if (appAllInfoBean.getApp() == null || TextUtils.isEmpty(appAllInfoBean.getApp().getSummary())) {
                content = (appAllInfoBean.getAppDetail() == null) ? "" : Html.fromHtml(appAllInfoBean.getAppDetail().getFeatures());
            } else {
                content = Html.fromHtml(appAllInfoBean.getApp().getSummary());
            }
            holder.setText(R.id.id_tv_item_app_content, content);
            flowKeyword.setVisibility(View.GONE);
        } else {
            flowKeyword.setVisibility(View.VISIBLE);
            bindKeywords(appAllInfoBean.getAppKeywords(), flowKeyword);
        }
        // The whole row is clickable, but the handler ignores entries that have no app object.
        holder.getView(R.id.constraint_layout).setOnClickListener(v -> onFreeAppClick(appAllInfoBean, v));
    }


    private void onFreeAppClick(AppInfoEntity appEntity, View v) {
        if (appEntity.getApp() == null) {
            return;
        }
        // Every click is reported under a fixed page name, whichever module the row came from.
        TCAgent.onEvent(context, "首页-免费精品-进入详情页", appEntity.getApp().getName());
        DeepLinkRouter.navigateDeepLink(context, appEntity.getApp().getJumpUrl(), String.valueOf(appEntity.getApp().getId()));
        UserDataReporter.getInstance().reportAdClick(context, "", "首页-免费精品", String.valueOf(appEntity.getApp().getId()), appEntity.getApp().getName());
    }

    /**
     * 绑定关键信息
     *
     * @param keywords 关键字
     * @param flow     绑定展示View
     */
    private void bindKeywords(List<AppKeywordsEntity> keywords, FlowLineLayout flow) {
        // The count passed to the filler covers the full keyword list.
        int maxKeywords = keywords.size();
        FlowViewFiller flowViewFiller = new FlowViewFiller();
        if (flow.getChildCount() > 6) {
            for (int i = 5; i < flow.getChildCount(); i++) {
                flow.removeViewAt(i);
            }
        }
        // The filler calls back with a TextView, a position and an add flag; bindKeywordView
        // decides how to fill the view based on that flag.
        flowViewFiller.fillViews(context, flow, maxKeywords, "android.widget.TextView", (certainView, position, isAdd) -> bindKeywordView(keywords, certainView, position, isAdd));
    }

    /**
     * 绑定Keyword
     */
    private static void bindKeywordView(List keywords, View view, int position, boolean isAdd) {
        // With isAdd set, all styling goes to ViewUtils; otherwise only the text and colour are
        // set here.
        if (view == null) return;
        if (isAdd) {
            ViewUtils.styleKeywordView((AppKeywordsEntity) keywords.get(position), (TextView) view);
        } else {
            // An empty keyword colour falls back to the fixed orange; Color.parseColor throws
            // IllegalArgumentException when the string cannot be parsed.
            String color = TextUtils.isEmpty(((AppKeywordsEntity) keywords.get(position)).getColor())
                    ? "#F67B29"
                    : ((AppKeywordsEntity) keywords.get(position)).getColor();
            // A null word becomes an empty string, and any other word is trimmed.
            String keyword = ((AppKeywordsEntity) keywords.get(position)).getWord() != null ? ((AppKeywordsEntity) keywords.get(position)).getWord().trim() : "";
            ((TextView) view).setText(keyword);
            ((TextView) view).setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 重置变量
     */
    public void resetBindFlags(boolean firstBind) {
        // Both flags are set together; for example, passing true before a refresh makes the next
        // tab bind report a first bind and reruns grid initView.
        firstTabBind = firstBind;
        pendingItemInit = firstBind;
    }
}
