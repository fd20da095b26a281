/*
 * Shows the unclaimed rewards and wires the row and bulk buttons to UnclaimedPresenter. The
 * presenter reports back through showUnclaimedList and showActionResult. After every successful
 * action the page posts a points-reload event and reloads its list, so the rows always come from
 * the server rather than being edited here.
 */
package com.torvenix.welfare.mvp.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.UnclaimedAdapter;
import com.torvenix.welfare.bean.LoadUserPointBus;
import com.torvenix.welfare.bean.UnclaimedListBean;
import com.torvenix.welfare.mvp.presenter.UnclaimedPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 未领取奖励：claims a reward (status 0) or removes a record (any other status), or all of them.
 */
public class UnclaimedActivity extends BmBaseActivity implements UnclaimedPresenter.UnclaimedView,
        UnclaimedAdapter.ItemActionListener {

    private UnclaimedAdapter adapter;
    private UnclaimedPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unclaimed;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.ab_unclaimed);
        actionBar.setMiddleTitleAndColor("未领取奖励", "#101A1E");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        // Starts empty; the rows arrive from loadUnclaimedList at the end of initViews.
        adapter = new UnclaimedAdapter(null);
        adapter.setListener(this);
        RecyclerView list = findViewById(R.id.rv_unclaimed);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The activity serves as both the context and the view of the presenter.
        presenter = new UnclaimedPresenter(this, this);
        // The bulk buttons send no ids; which records they cover is up to the server.
        findViewById(R.id.tv_unclaimed_receive_all).setOnClickListener(v -> presenter.receiveAll());
        findViewById(R.id.tv_unclaimed_remove_all).setOnClickListener(v -> presenter.removeAll());
        presenter.loadUnclaimedList();
    }

    @Override
    public void onStatusAction(int status, int position) {
        // Ignores a stale position, such as a tap that lands after the list was replaced with a
        // shorter one.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        UnclaimedListBean item = (UnclaimedListBean) adapter.getData().get(position);
        // status comes from the adapter's callback rather than from the item, so the row's button
        // decides between claim and removal.
        if (status == 0) {
            presenter.receivePoint(item.getId());
        } else {
            presenter.removeRecord(item.getId());
        }
    }

    @Override
    public void showUnclaimedList(List<UnclaimedListBean> list) {
        // On failure the old rows stay on screen and only a toast appears.
        if (list == null) {
            ToastUtils.show(this, getString(R.string.network_err));
            return;
        }
        adapter.setNewData(list);
    }

    @Override
    public void showActionResult(DataObject result) {
        if (result == null || result.getStatus() != 1) {
            // A refused reply shows the server's msg; a network error shows the shared message.
            ToastUtils.show(this, result == null ? getString(R.string.network_err) : result.getMsg());
            return;
        }
        // Claims change the points balance, which the screens showing it reload on this event.
        EventBus.getDefault().post(new LoadUserPointBus());
        // Reloading drops the claimed or removed rows.
        presenter.loadUnclaimedList();
    }
}
