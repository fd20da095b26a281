/*
 * Lets the user report a game. initViews fills the header from intent extras and asks the
 * presenter for report reasons, which return in showReportReasons and are kept in reasons. Tapping
 * a reason flips its flag. release gathers the flagged reasons and the typed text into a form for
 * the presenter, whose answer arrives in showReportResult. customerService, closeActivity and
 * release take a View argument, as click handlers do.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.mvp.contract.ReportReasonContract;
import com.torvenix.pellanix.mvp.presenter.ReportPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.ReportShareAdapter;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.xiaoheihe.gamebox.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Feedback on a game, opened from the detail page's "反馈" with the game's icon, name, downloads
 * and size and the ids of the target: pick reasons, describe the problem, leave a contact.
 */
public class ReportShareActivity extends BamenActivity implements ReportReasonContract.View2 {

    CircleImageView reportUserIcon;
    TextView reportUserName;
    ImageView reportGameIcon;
    TextView reportGameName;
    TextView reportGameDownloads;
    RecyclerView reportRecyclerView;
    EditText reportEt;
    TextView reportGameSize;
    LinearLayout linearComefrom;
    TextView actionBarTitle;
    EditText etReportPhone;

    private ReportReasonContract.Presenter presenter;
    private ReportShareAdapter adapter;
    /**
     * Null until the reasons arrive; release checks for that.
     */
    private List<ReportReasonEntity> reasons;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_share;
    }

    @Override
    public void initViews() {
        actionBarTitle.setText(R.string.report_title);
        reportGameName.setText(getIntent().getStringExtra("gameName"));
        // A missing count shows as 0.
        reportGameDownloads.setText(getString(R.string.report_downloads, getIntent().getIntExtra("gameDownloads", 0)));
        reportGameSize.setText(getIntent().getStringExtra("gameSize"));
        ImageLoaderFacade.loadUrl(this, getIntent().getStringExtra("gameIcon"), reportGameIcon);
        // A game's feedback names no other user, so the "from" row shows only for a shared app.
        linearComefrom.setVisibility(getIntent().hasExtra("appDetails") ? View.GONE : View.VISIBLE);
        adapter = new ReportShareAdapter(this);
        adapter.setOnItemClickListener((view, position) -> {
            // Flips the selection on the entry in reasons, the list release reads later, then
            // redraws only that row.
            reasons.get(position).setFlag(!reasons.get(position).isFlag());
            adapter.notifyItemChanged(position);
        });
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reportRecyclerView.setAdapter(adapter);
        presenter = new ReportPresenter(this);
        // Sends the same "app" module string that release puts under systemModule.
        presenter.requestReportReasons("app", 1, 20);
    }

    /** Opens the game's customer-service QQ, as the detail tab does, from the detail its page cached under the game's id. */
    public void customerService(View view) {
        // The cache key is the targetId extra as text, or "0" when the extra is absent. If nothing
        // is cached, or no category or contact is set, the tap does nothing.
        AppInfoEntity appInfo = (AppInfoEntity) CacheManager.get(this).getObject(String.valueOf(getIntent().getLongExtra("targetId", 0)));
        if (appInfo != null && appInfo.getCategory() != null && !TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
            CustomerServiceOpener.openPersonalChat(this, appInfo.getCategory().getCustomerServiceQq());
        }
    }

    public void closeActivity(View view) {
        finish();
    }

    public void release(View view) {
        // Example: with reasons "Crash" and "Ads" flagged and the text " slow " typed, the reason
        // sent is "Crash;Ads;slow".
        StringBuilder reason = new StringBuilder();
        if (reasons != null) {
            for (ReportReasonEntity entity : reasons) {
                if (entity.isFlag()) {
                    reason.append(entity.getContent()).append(';');
                }
            }
        }
        // With no reason flagged nothing is sent, even if a description was typed.
        if (reason.length() == 0) {
            ToastUtils.show(this, getString(R.string.report_choose_reason));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("systemModule", "app");
        // Missing ids are sent as "0".
        map.put("targetId", String.valueOf(getIntent().getLongExtra("targetId", 0)));
        map.put("targetUserId", String.valueOf(getIntent().getLongExtra("targetUserId", 0)));
        map.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        map.put("reason", reason.append(reportEt.getText().toString().trim()).toString());
        String contact = etReportPhone.getText().toString().trim();
        // The contact is added only when something was entered.
        if (!TextUtils.isEmpty(contact)) {
            map.put("contact", contact);
        }
        presenter.requestReport(map);
    }

    @Override
    public void showReportResult(CommonSuccessBean result) {
        if (result.isReqResult()) {
            ToastUtils.show(this, getString(R.string.report_success));
            finish();
        } else {
            // On failure the screen stays open with the input kept, so the user can send again.
            ToastUtils.show(this, getString(R.string.report_failed));
        }
    }

    @Override
    public void showReportReasons(List<ReportReasonEntity> result) {
        // Kept as well as passed to the adapter, so the click handler and release can read and
        // change the flags.
        reasons = result;
        adapter.setReportReasons(result);
    }

    /**
     * Required by View2; this screen lists no apps, so the result is dropped.
     */
    @Override
    public void showAppList(List<AppInfoEntity> result) {
    }
}
