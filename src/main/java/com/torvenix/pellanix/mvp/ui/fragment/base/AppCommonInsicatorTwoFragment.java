/*
 * Shows a row of tabs over a frame and displays one list child at a time, with a size filter that
 * follows the selected tab. The arguments carry a parcelable list of tab entries. initView builds
 * the size popup, then loadMore turns each entry into an AppCommonListFragment and wires a
 * navigator adapter whose tab clicks swap the visible child. switchFragment adds each child to the
 * frame once and afterwards only hides or shows it, so children keep their state. The chosen size
 * range lives in minSize and maxSize; it is pushed to the current child on every pick and to each
 * tab when it is clicked.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.magicindicator.FragmentContainerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.ItemSelectPopup;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AppCommonInsicatorTwoFragment extends BaseLazyFragment {

    /**
     * Tab strip. Its navigator is set in loadMore, and it is made visible only when there is at
     * least one tab entry.
     */
    MagicIndicator magicIndicator;


    /**
     * Built over the child fragment manager and given the same list as fragments.
     */
    private SectionsPagerAdapter pagerAdapter;


    /**
     * Holds one AppCommonListFragment per tab entry, in the same order as indicatorEntities. It is
     * assigned only in loadMore, so it stays empty when no entries arrived.
     */
    List<Fragment> fragments;

    /**
     * Drives the indicator's selected state on tab clicks. It is created only after the navigator
     * is set on magicIndicator.
     */
    private FragmentContainerHelper indicatorHelper;
    private CommonNavigatorAdapter navigatorAdapter;
    private ArrayList<BmIndicatorChildEntity> indicatorEntities;
    /**
     * Index of the tab whose child receives size picks. Tab clicks update it, and it starts at the
     * first tab.
     */
    private int selectedIndex = 0;
    private TextView apkSizeView;
    private ItemSelectPopup filterDialog;

    /**
     * Current size range in bytes, shared by all tabs. The defaults mean no limit, and the range
     * is reapplied to whichever tab is clicked.
     */
    private long minSize = 0;
    private long maxSize = Long.MAX_VALUE;
    private FrameLayout frameLayout;

    private View splitView;

    /**
     * Child now visible in the frame. It is null until the first switch, and that null decides
     * whether a hide step is needed.
     */
    private Fragment currentFragment;


    /**
     * Copied from the tdCodeName argument and used as the prefix of tab click statistics.
     */
    private String codeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key or missing arguments leave indicatorEntities null, which later gives
            // zero tabs and no children.
            indicatorEntities = getArguments().getParcelableArrayList("jump_tab_commoninsicator");

        }
    }

    @Override
    protected void initView(View rootView) {
        magicIndicator = rootView.findViewById(R.id.id_mi_fragment_commonIndicator_magicIndicator);
        apkSizeView = rootView.findViewById(R.id.tv_apk_size);
        frameLayout = rootView.findViewById(R.id.framelayout);
        splitView = rootView.findViewById(R.id.view_type_split);

        //弹窗
        refresh();

        //下拉点击
        apkSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup. filterDialog exists because refresh ran before this listener
                // was set. When opening, the popup is anchored to splitView and given the frame's
                // current height.
                if (filterDialog.isShowing()) {
                    filterDialog.dismiss();
                } else {
                    filterDialog.showWithHeight(splitView, frameLayout.getHeight());
                }
            }
        });


        // Needs magicIndicator from the lookups above. It builds the children that onLazyLoad
        // later shows.
        loadMore();

    }

    /**
     * 弹窗
     */
    private void refresh() {
        // Labels match the switch below by position: 0 is all sizes, and 1 to 5 are the ascending
        // ranges.
        List<String> sizeTypeList = new ArrayList<>();
        sizeTypeList.add("全部大小");
        sizeTypeList.add("20M以下");
        sizeTypeList.add("20-50M");
        sizeTypeList.add("50-100M");
        sizeTypeList.add("100-500M");
        sizeTypeList.add("500M以上");
        // Each pick updates the label text. The range is applied only if children exist and the
        // selected child is a list fragment.
        filterDialog = new ItemSelectPopup(getContext(), new ItemSelectPopup.ItemSelectListener() {
            @Override
            public void typeSelect(int position, String orderText) {
                apkSizeView.setText(orderText);


                // 过滤
                if (null != fragments && fragments.size() > 0) {
                    Fragment fragment = fragments.get(selectedIndex);
                    if (fragment instanceof AppCommonListFragment) {
                        // Maps the row to a byte range. For example, position 2 gives 20 * 1024 *
                        // 1024 = 20,971,520 up to 50 * 1024 * 1024 = 52,428,800. Positions 0 and 5
                        // use Long.MAX_VALUE as an open upper end, and unknown positions keep the
                        // previous range.
                        switch (position) {
                            case 0:
                                minSize = 0;
                                maxSize = Long.MAX_VALUE;
                                break;
                            case 1:
                                minSize = 0;
                                maxSize = 20 * 1024 * 1024;
                                break;
                            case 2:
                                minSize = 20 * 1024 * 1024;
                                maxSize = 50 * 1024 * 1024;
                                break;
                            case 3:
                                minSize = 50 * 1024 * 1024;
                                maxSize = 100 * 1024 * 1024;
                                break;
                            case 4:
                                minSize = 100 * 1024 * 1024;
                                maxSize = 500 * 1024 * 1024;
                                break;
                            case 5:
                                minSize = 500 * 1024 * 1024;
                                maxSize = Long.MAX_VALUE;
                                break;
                            default:
                                break;
                        }
                        ((AppCommonListFragment) fragment).filterBySize(minSize, maxSize);
                    }
                }
            }
        }, sizeTypeList);

        // Translucent black ARGB backdrop drawn behind the popup items.
        ColorDrawable cd = new ColorDrawable(0x97000000);
        filterDialog.setBackgroundDrawable(cd);

        filterDialog.setAnimationStyle(R.style.pop_animation);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Shows the first child once when entries exist. It relies on loadMore having filled
        // fragments during initView.
        if (ObjectUtils.isNotEmpty(indicatorEntities)) {
            //显示默认
            switchFragment(fragments.get(0));
        }
    }

    /**
     * 创建子页面和指示器
     */
    private void loadMore() {
        // Starts a fresh list, so the adapter and navigator see only the children built here.
        fragments = new ArrayList<>();

        if (null != indicatorEntities && indicatorEntities.size() != 0) {
            for (int i = 0; i < indicatorEntities.size(); i++) {

                Bundle bundle = new Bundle();
                // Every child inherits tdCodeName and code. tab_name becomes the parent tab name
                // and this entry's name joined by a dash, as in "parent-child".
                codeName = getArguments().getString("tdCodeName");
                bundle.putString("tdCodeName", getArguments().getString("tdCodeName"));
                bundle.putString("tab_name", getArguments().getString("tab_name") + "-" + indicatorEntities.get(i).getName());//数据统计--父集合
                bundle.putString("code", getArguments().getString("code"));
                // The entry's id and filter feed the child's data query.
                bundle.putInt("jump_common_list_detaid", indicatorEntities.get(i).getDataId());//集合的id
                bundle.putString("jump_common_list_filter", indicatorEntities.get(i).getFilter());
                fragments.add(AppCommonListFragment.newInstance(bundle));
            }
            //展示指示器
            magicIndicator.setVisibility(View.VISIBLE);
        }


        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);


        //适配器 装饰器
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero tabs when no entries arrived, so the navigator renders nothing.
                return null == indicatorEntities ? 0 : indicatorEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorEntities.get(index).getName());//名字
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), com.torvenix.welfare.R.color.color_8A9197));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), com.torvenix.welfare.R.color.main_color));
                // Each title captures its own index, so a click selects the matching child.
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, context, v));

                return simplePagerTitleView;
            }

            // The order matters. selectedIndex is set first so later size picks target this tab;
            // then the child is swapped in, the stored range is pushed so the tab reflects the
            // current filter, and the strip is told which tab is selected. The cast holds because
            // loadMore creates only AppCommonListFragment children. Last, a statistics event is
            // logged with codeName and the tab name.
            private void onTabClick(int index, Context context, View v) {
                //点击
                selectedIndex = index;
                switchFragment(fragments.get(index));
                ((AppCommonListFragment) fragments.get(index)).filterBySize(minSize, maxSize);

                indicatorHelper.handlePageSelected(index);
                //数据统计--子集合
                BmLogUtils.logTag("Tab栏目点击3", codeName + "-" + indicatorEntities.get(index).getName());
                TCAgent.onEvent(context, "Tab栏目点击", codeName + "-" + indicatorEntities.get(index).getName());
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);//圆角
                indicator.setMode(2);
                // Line width of zero dp.
                indicator.setLineWidth(AutoSizeUtils.dp2px(context, 0f));//下划线的宽度
                indicator.setColors(ContextCompat.getColor(getActivity(), com.torvenix.welfare.R.color.color_dfdfdf));//下滑线的颜色
                return indicator;
            }
        };


        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The handlePageSelected calls in onTabClick depend on this helper.
        indicatorHelper = new FragmentContainerHelper(magicIndicator);
    }

    private void switchFragment(Fragment fragment) {
        // Re-selecting the visible child does nothing.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // On its first visit a child is added to the frame, hiding the previous one if there
            // is one. Later visits only hide and show, so children are never re-created.
            // commitAllowingStateLoss lets the switch go through without throwing after state has
            // been saved.
            if (!fragment.isAdded()) {
                if (currentFragment == null) {
                    transaction.add(R.id.framelayout, fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).add(R.id.framelayout, fragment).commitAllowingStateLoss();
                }
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_indicator;
    }


    /**
     * Attaches the bundle, which must hold jump_tab_commoninsicator for any tabs to appear.
     * loadMore also reads tdCodeName, tab_name and code from it.
     */
    public static AppCommonInsicatorTwoFragment newInstance(Bundle bundle) {
        AppCommonInsicatorTwoFragment appCommonInsicatorFragment = new AppCommonInsicatorTwoFragment();
        appCommonInsicatorFragment.setArguments(bundle);
        return appCommonInsicatorFragment;
    }
}
