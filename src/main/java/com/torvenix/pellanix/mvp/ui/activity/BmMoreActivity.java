/*
 * Hosts a common app list screen. It reads the title, detail id and filter from the launching
 * intent and passes them to a list fragment placed in the frame layout. It also keeps the title
 * bar's download indicator in step with the download queue. The indicator is recomputed once
 * during setup and again on each ObjectWrapper or ObjectBox event, so the EventBus registration in
 * initViews must stay paired with the unregistration in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonListFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BmMoreActivity extends BamenActivity{

    @BindView(R.id.home_detail_title)
    BmHomepageDetailTitleView downloadBac;

    private String pageTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bmmore;
    }

    @Override
    public void initViews() {
        // Registered before the first indicator check, so download events that arrive during setup
        // also refresh it; onDestroy removes this registration.
        EventBus.getDefault().register(this);
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing title key leaves pageTitle null.
        pageTitle = getIntent().getExtras().getString("title");
        downloadBac.setMiddleTitle(pageTitle, R.color.bm_color_black_000000);

        Bundle bundle=new Bundle();
        // A missing detail id falls back to 0. The filter and the title are passed through as
        // given, the title under the key tdCodeName.
        bundle.putInt("jump_common_list_detaid",getIntent().getIntExtra("jump_common_list_detaid",0));
        bundle.putString("jump_common_list_filter",getIntent().getStringExtra("jump_common_list_filter"));
        bundle.putString("tdCodeName", pageTitle);
        //支持禁止报错抛出
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.bmmore_activity_framelayout, AppCommonListFragment.newInstance(bundle));
        // commitAllowingStateLoss lets the fragment replace go ahead even if the activity state
        // has already been saved, at the cost that the transaction can be lost when that state is
        // restored.
        beginTransaction.commitAllowingStateLoss();

        downloadBac.setBackBtnResource(R.drawable.icon_back);
        downloadBac.getBackBtn().setOnClickListener(this::onBackClick);
        hideLoading2();
    }

    /**
     * 返回键
     */
    private void onBackClick(View it) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * 控制下载图标的显示和隐藏
     */
    private void hideLoading2(){
        // Shows the indicator if any queued app has a state from 0 to 4 or an appstatus of 3. For
        // states [5, -1, 2], the last entry turns it on; an empty or null list hides it.
        List<AppInfo> listData = BMDownloadService.getInstance(getApplicationContext()).getDownloadList();
        boolean flag = false;
        //只要下载部队列中存在状态<5的应用就显示
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                int state = listData.get(i).getState();
                if ((state <5 && state>=0) || listData.get(i).getAppstatus()==3) {
                    flag = true;
                }
            }
        }
        if (flag) {
            downloadBac.setHasDownload(true);
        } else {
            downloadBac.setHasDownload(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectWrapper objectWrapper){
        hideLoading2();
    }

    /**
     * With no thread mode set, this handler runs on the posting thread, unlike the ObjectWrapper
     * handler, which is delivered on the main thread.
     */
    @Subscribe
    public void onEvent(ObjectBox objectBox){
        hideLoading2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
