/*
 * Shows the list of membership privileges, each with a circular icon loaded from a URL and the
 * privilege name. The context given to the constructor is kept for the image loader.
 */
package com.torvenix.membercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.PriviteInfoBean;

import java.util.List;

public class PrivilegeListAdapter extends BaseQuickAdapter<PriviteInfoBean, BaseViewHolder> {

    private Context context;
    public PrivilegeListAdapter(Context context, @Nullable List<PriviteInfoBean> data) {
        super(R.layout.privilege_list_item, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, PriviteInfoBean item) {
        bindPrivilege(helper, item);
    }

    @SuppressLint("CheckResult")
    protected void bindPrivilege(BaseViewHolder holder, PriviteInfoBean item) {
        ImageView picView = (ImageView) holder.getView(R.id.iv_pic);
        TextView nameView = (TextView) holder.getView(R.id.tv_privilege_name);
        // Loads the icon URL cropped to a circle into the row's image view through the shared
        // image facade, with -1 passed as the placeholder argument.
        ImageLoaderFacade.loadUrlCircleWithPlaceholder(context,item.getIcon(),picView,-1);
        nameView.setText(item.getPrivilegeName());
    }
}
