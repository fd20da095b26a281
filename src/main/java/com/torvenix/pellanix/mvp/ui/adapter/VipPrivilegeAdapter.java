/*
 * RecyclerView adapter that shows the VIP privilege entries: an icon, a title, a description and a
 * status icon for each entry. The adapter itself is the click listener for every row. Each row's
 * position is stored as its view tag when it is bound, and onClick reads that tag back to tell the
 * item listener which row was tapped.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class VipPrivilegeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	private Context context;
	private List<VipPricilegeBean.UserVipPrivilegeVoEntity> privileges;
	private OnItemClickListener itemClickListener = null;
	
	public VipPrivilegeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPrivilegeHolder((VipPrivilegeVH) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPrivilegeHolder(parent, viewType);
	}

	/**
	 * Replaces the whole list and redraws every row; passing null leaves the adapter empty.
	 */
	public void setPrivileges(List<VipPricilegeBean.UserVipPrivilegeVoEntity> privileges) {
		this.privileges = privileges;
		notifyDataSetChanged();
	}

	public VipPrivilegeVH createPrivilegeHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.activity_privilege_item, parent, false);
		VipPrivilegeVH vh = new VipPrivilegeVH(itemView);
		itemView.setOnClickListener(this);
		return vh;
	}

	public void bindPrivilegeHolder(VipPrivilegeVH holder, int position) {
		// The tag is refreshed on every bind, so a reused row always reports its current position
		// when clicked.
		holder.itemView.setTag(position);
		ImageLoaderFacade.loadUrlWithPlaceholder(context, privileges.get(position).getIcon(), holder.mPrivilegeIcon, R.drawable.bamenka);
		// Null or empty names and descriptions show as an empty string.
		holder.mPrivileTitle.setText(TextUtils.isEmpty(privileges.get(position).getPrivilegeName())?"":privileges.get(position).getPrivilegeName());
		holder.mPrivileContent.setText(TextUtils.isEmpty(privileges.get(position).getDesc())?"":privileges.get(position).getDesc());
		// The status icon is hidden only when both the function flag and the permission mark equal
		// DEFAULT_FLAG; if either differs, it is shown.
		if (privileges.get(position).getFunctionFlag() == BaseAppConfig.DEFAULT_FLAG && privileges.get(position).getPermissionMark() == BaseAppConfig.DEFAULT_FLAG) {
			holder.mPrivileStatus.setVisibility(View.GONE);
		} else {
			holder.mPrivileStatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return privileges==null?0:privileges.size();
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null) {
			// Clicks are ignored until a listener is set.
			itemClickListener.onItemClick(view, (Integer)view.getTag());
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	static class VipPrivilegeVH extends RecyclerView.ViewHolder {

		@BindView(R.id.privilege_icon)
		ImageView mPrivilegeIcon;
		@BindView(R.id.privile_title)
		TextView mPrivileTitle;
		@BindView(R.id.privile_content)
		TextView mPrivileContent;
		@BindView(R.id.privile_status)
		ImageView mPrivileStatus;

		public VipPrivilegeVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
