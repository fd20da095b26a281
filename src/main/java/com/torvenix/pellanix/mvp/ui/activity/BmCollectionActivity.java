/*
 * Shows the user's collections as tabs, with one CollectionFragment per title in the
 * collection_titles array, and an action-bar check box that toggles edit mode. Toggling the box
 * shows or hides the bottom select/delete bar and broadcasts the edit state over EventBus. The
 * select-all and delete buttons act on the fragment of the current page. Switching pages re-reads
 * that fragment's empty and all-selected state to keep the check box and button label in step. The
 * activity stays registered on EventBus from initViews until onDestroy, so it can hide the edit
 * box when an event asks.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvenix.pellanix.data.events.CollectionEditHideEvent;
import com.torvenix.pellanix.data.events.CollectionEditStateEvent;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseTabActivity;
import com.torvenix.pellanix.mvp.ui.fragment.tops.CollectionFragment;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏收藏
 *
 */
public class BmCollectionActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.bottom_view)
    RelativeLayout bottomView;
    @BindView(R.id.btn_select_all)
    Button btnSelectAll;
    private CheckBox checkBox;
    /**
     * Filled by getTitles and read by getFragments, so the titles must be loaded before the
     * fragments are built.
     */
    private String[] titles2;
    /**
     * Mirrors the current page's select-all state; the select-all button reads it to choose
     * between selecting and clearing.
     */
    private boolean allSelected;

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (null != titles && titles.size() > 0) {
            for (int i = 0; i < titles.size(); i++) {
                CollectionFragment fragment = new CollectionFragment();
                Bundle bundle = new Bundle();
                // Each tab's type comes from its title's position counted from the end of the
                // array: the last title gives 3, the second-to-last 2, the fourth-to-last 1, and
                // any other, including the third-to-last, 4. For five titles A..E: E→3, D→2, B→1,
                // and A and C→4. The array needs at least four entries for these indexes to exist.
                if (TextUtils.equals(titles2[titles2.length - 1], titles.get(i))) {
                    bundle.putInt("type", 3);
                } else if (TextUtils.equals(titles2[titles2.length - 2], titles.get(i))) {
                    bundle.putInt("type", 2);
                } else if (TextUtils.equals(titles2[titles2.length - 4], titles.get(i))) {
                    bundle.putInt("type", 1);
                } else {
                    bundle.putInt("type", 4);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    public List<String> getTitles() {
        // Caches the raw array in titles2 as a side effect, so getFragments can map titles to
        // types.
        titles2 = getResources().getStringArray(R.array.collection_titles);
        return Arrays.asList(titles2);
    }

    @Override
    public void preInit() {
        mActionBar.setBackBtnResource(R.drawable.icon_back);
        mActionBar.setActionBarBackgroundColor("#FFFFFF");
        mActionBar.setMiddleTitleWithColorRes(getString(R.string.collect), R.color.bm_color_black_000000);
        mActionBar.setCheckBoxText(getString(R.string.collect_edit), R.color.bm_color_black_000000);
        // The listener is this activity, so every check change, whether from a tap or from
        // setEditChecked, runs onCheckedChanged.
        checkBox = mActionBar.getCheckBox();
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_collection;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkBox.setText(getString(R.string.collect_cancel));
            bottomView.setVisibility(View.VISIBLE);
        } else {
            checkBox.setText(getString(R.string.collect_edit));
            bottomView.setVisibility(View.GONE);
        }
        // Fragments learn about edit mode only through this event, which is posted on both
        // checking and unchecking.
        EventBus.getDefault().post(new CollectionEditStateEvent(isChecked));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initViews() {
        super.initViews();
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(final int position) {
                // Reports an analytics event labelled with the selected tab's title.
                TCAgent.onEvent(BmCollectionActivity.this, "收藏页面的切换页被点击了", titles2[position]+"被点击了" );
                // The cast relies on every page being a CollectionFragment, which holds for the
                // list built by getFragments.
                CollectionFragment fragment = (CollectionFragment) fragments.get(position);
                if (fragment.isEmpty()) {
                    hideCheckBox();
                } else {
                    showCheckBox();
                }
                // Resyncs the button label and allSelected with the newly shown fragment, so one
                // tab's state does not carry over to the next.
                if (fragment.isAllSelected()) {
                    setSelectAll(true);
                } else {
                    setSelectAll(false);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.btn_select_all, R.id.btn_delete,R.id.id_ib_view_actionBar_back})
    public void onClick(View view) {
        // Looked up before the switch even for the back button, so a current page must exist.
        CollectionFragment fragment = (CollectionFragment) fragments.get(mViewPager.getCurrentItem());
        switch (view.getId()) {
            case R.id.id_ib_view_actionBar_back:
                finish();
                break ;
            case R.id.btn_select_all:
                if (allSelected) {
                    fragment.cancelSelectAll();
                } else {
                    fragment.selectAll();
                }
                // Flips the flag after acting, so the next tap does the opposite.
                setSelectAll(!allSelected);
                break;
            case R.id.btn_delete:
                fragment.deleteSelected();
                break;
        }
    }

    // 选择全部或取消
    public void setSelectAll(boolean b) {
        allSelected = b;
        if (b) {
            btnSelectAll.setText("取消");
        } else {
            btnSelectAll.setText("全选");
        }
    }

    // 刷新是否可编辑按钮选择状态
    public void setEditChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    // 隐藏可编辑按钮
    public void hideCheckBox() {
        if (checkBox.getVisibility() != View.GONE) {
            checkBox.setVisibility(View.GONE);
        }
    }

    // 显示可编辑按钮
    public void showCheckBox() {
        if (checkBox.getVisibility() != View.VISIBLE) {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the current tab only for result code 0, which is Activity.RESULT_CANCELED.
        if (resultCode == 0) {
            CollectionFragment fragment = (CollectionFragment) fragments.get(mViewPager.getCurrentItem());
            fragment.loadCollectedApps();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event
    ///////////////////////////////////////////////////////////////////////////

    // 隐藏编辑按钮
    @Subscribe
    public void onCollectionEditHideEvent(CollectionEditHideEvent event) {
        // Handles only events of type 1 that ask to hide; all others are ignored.
        if (event.getType() == 1 && event.isNeedHide()) {
            hideCheckBox();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
