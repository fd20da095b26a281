/*
 * Shows a gift screen with two tabs that switch between a collection-records fragment and an
 * application-records fragment inside frame_layout. Each fragment is created the first time its
 * tab is shown, then kept and switched with hide and show in one transaction. The collection tab
 * is shown first. Tab clicks are throttled through RxView.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CollectionRecordsFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.ApplicationRecordFragment;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.concurrent.TimeUnit;

public class MyGiftActivity extends BamenActivity {

    @BindView(R.id.id_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.linear_collection_records)
    LinearLayout mLinearCollectionRecords;
    @BindView(R.id.tv_collection_records)
    TextView mTvCollectionRecords;
    /**
     * Public, unlike the other bound views, so code outside this activity can set the count text.
     */
    @BindView(R.id.tv_collection_records_count)
    public TextView mTvCollectionRecordsCount;
    @BindView(R.id.linear_application_record)
    LinearLayout mLinearApplicationRecord;
    @BindView(R.id.tv_application_record)
    TextView mTvApplicationRecord;
    @BindView(R.id.tv_application_record_count)
    public TextView mTvApplicationRecordCount;

    /**
     * Stays null until its tab is first shown; after that the same instance is reused for the life
     * of the activity.
     */
    private CollectionRecordsFragment collectionFragment;
    private ApplicationRecordFragment applicationFragment;

    @Override
    public int getLayoutId() {
        return R.layout.my_gift_activity;
    }

    @Override
    public void initViews() {
        // Despite its name, hideLoading2 here only sets up the action bar.
        hideLoading2();
        bindTabClicks();
    }

    private void hideLoading2() {
        actionBar.setMiddleTitleResource(R.string.my_gift, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @SuppressLint("CheckResult")
    private void bindTabClicks() {
        // Puts the collection fragment in place before any click handling is attached.
        showCollectionFragment();
        // throttleFirst passes the first click and drops further clicks for
        // AppConstants.CLICK_THROTTLE seconds.
        RxView.clicks(mLinearCollectionRecords).throttleFirst(AppConstants.CLICK_THROTTLE, TimeUnit.SECONDS).subscribe(this::onCollectionTabSelected);
        RxView.clicks(mLinearApplicationRecord).throttleFirst(AppConstants.CLICK_THROTTLE, TimeUnit.SECONDS).subscribe(this::onApplicationTabSelected);
    }

    /**
     * Only the indicator background moves between the tabs; both tabs get the same text colours in
     * either handler.
     */
    private void onCollectionTabSelected(Object o) throws Exception {
        mLinearCollectionRecords.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
        mTvCollectionRecords.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
        mTvCollectionRecordsCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
        mLinearApplicationRecord.setBackground(null);
        mTvApplicationRecord.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
        mTvApplicationRecordCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));

        showCollectionFragment();
    }

    private void onApplicationTabSelected(Object o) throws Exception {
        mLinearApplicationRecord.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
        mTvApplicationRecord.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
        mTvApplicationRecordCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
        mLinearCollectionRecords.setBackground(null);
        mTvCollectionRecords.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
        mTvCollectionRecordsCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));

        showApplicationFragment();
    }

    private void showCollectionFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only once; later calls only show it.
        if (collectionFragment == null) {
            collectionFragment = new CollectionRecordsFragment();
            transaction.add(R.id.frame_layout, collectionFragment);
        }
        // Hides both fragments, including the one about to be shown. The show that follows runs
        // later in the same transaction, so it wins.
        hideFragments(transaction);
        transaction.show(collectionFragment);
        // Lets the switch commit even after the activity state has been saved, accepting that the
        // change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private void showApplicationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (applicationFragment == null) {
            applicationFragment = new ApplicationRecordFragment();
            transaction.add(R.id.frame_layout, applicationFragment);
        }
        hideFragments(transaction);
        transaction.show(applicationFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because a fragment that was never created was never added.
        if (collectionFragment != null) {
            transaction.hide(collectionFragment);
        }
        if (applicationFragment != null) {
            transaction.hide(applicationFragment);
        }
    }
}
