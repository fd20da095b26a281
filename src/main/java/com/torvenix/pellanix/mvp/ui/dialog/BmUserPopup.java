/*
 * Shows a drop-down list of accounts from AccountLocalStore beneath an anchor view. Each call to
 * showPopup builds a fresh PopupWindow and adapter, loading the user list anew. Tapping a row
 * passes that record to the UserInfoListener and closes the popup. The clear button in a row
 * deletes that account from the store and from the shown list, and closes the popup once the list
 * is empty. setUserInfoListener must be called before a row can be tapped, because onItemClick
 * calls the listener directly.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.ui.adapter.BmUserAdapter;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmUserPopup implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private BmUserAdapter adapter;
    /**
     * The same list object is handed to the adapter, so removals from it are reflected in the
     * rows.
     */
    private List<SimpleUserLocalRecord> users;

    public interface UserInfoListener {
        void onGetUserInfo(SimpleUserLocalRecord info);
    }

    private UserInfoListener listener;

    public BmUserPopup(Context context) {
        this.context = context;
    }

    public void showPopup(View view) {
        View content = LayoutInflater.from(context).inflate(R.layout.pup_bm_user, null);
        recyclerView = content.findViewById(R.id.recycler_view);
        // Full width, with the height sized to the rows. The false focus argument is overridden by
        // the setFocusable call below.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        users = AccountLocalStore.getAllUsers();
        adapter = new BmUserAdapter(users);
        recyclerView.setAdapter(adapter);

        // A background drawable, even an empty ColorDrawable, lets setOutsideTouchable dismiss the
        // popup on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view, 0, 0);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Reads the record through this class's adapter by position. It is the only adapter these
        // listeners are registered on.
        SimpleUserLocalRecord info = (SimpleUserLocalRecord) this.adapter.getData().get(i);
        listener.onGetUserInfo(info);
        popupWindow.dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (view.getId()) {
            case R.id.ib_user_clear:
                SimpleUserLocalRecord info = (SimpleUserLocalRecord) this.adapter.getData().get(i);
                if (ObjectUtils.isNull(info)) {
                    return;
                }
                // Deletes the account from the store by username first, then removes the same
                // index from the local list so the row disappears without a reload.
                AccountLocalStore.deleteUser(info.getUsername());
                users.remove(i);
                // Refreshes the rows while any account remains. Removing the last one closes the
                // popup instead.
                if (users != null && users.size() > 0) {
                    this.adapter.setNewData(users);
                } else {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    public void setUserInfoListener(UserInfoListener listener) {
        this.listener = listener;
    }
}
