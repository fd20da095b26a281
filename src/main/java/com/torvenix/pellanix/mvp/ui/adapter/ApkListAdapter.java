/*
 * Lists ApkListBean entries in a RecyclerView, with one app_list_item row each for icon, name,
 * version and size in megabytes. The adapter is itself the click listener for every row. Each bind
 * stores the position in the row's tag, and onClick reads it back and forwards it to the
 * OnItemClickListener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.util.ViewUtils;
import com.xiaoheihe.gamebox.R;

import java.math.BigDecimal;
import java.util.List;

public class ApkListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

	/**
	 * Null until set; clicks are ignored in the meantime.
	 */
	private OnItemClickListener listener = null;

	private List<ApkListBean> data;

	private Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindApkListViewHolder((ApkListVH) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createApkListViewHolder(parent, viewType);
	}

	public ApkListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ApkListBean> data) {
		// Keeps the caller's list reference; later edits to it appear only after another notify
		// call.
		this.data = data;
		notifyDataSetChanged();
	}

	public ApkListVH createApkListViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
		ApkListVH apkViewHolder = new ApkListVH(view);
		view.setOnClickListener(this);
		ViewUtils.bindTouchRecorder(view);
		return apkViewHolder;
	}

	@SuppressLint("SetTextI18n")
	public void bindApkListViewHolder(ApkListVH holder, int position) {
		// The tag is refreshed on every bind, so a recycled view reports its current position.
		holder.itemView.setTag(position);

		holder.appIcon.setImageDrawable(data.get(position).getIcon());
		holder.appName.setText(data.get(position).getName());
		// The size is cast to int before conversion. For example, 15728640 bytes show as "15.0M".
		holder.appSize.setText(toMegabytes(((int) data.get(position).getAppSize())) +"M");
		holder.appVersion.setText("版本："+data.get(position).getAppVersion());
	}

	@Override
	public int getItemCount() {
		// Null data counts as an empty list.
		return data == null? 0:data.size();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The position comes from the tag set at the last bind.
			listener.onItemClick(v, (Integer) v.getTag());
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private BigDecimal toMegabytes(int bytes) {
		// Divides by 1048576 bytes per megabyte and truncates to one decimal, e.g. 1600000 gives
		// 1.5258..., shown as 1.5.
		return new BigDecimal(bytes/1048576d).setScale(1, BigDecimal.ROUND_DOWN);
	}

	/**
	 * ButterKnife.bind fills these package-private fields through the generated binding class.
	 */
	static class ApkListVH extends RecyclerView.ViewHolder {
		@BindView(com.torvenix.welfare.R.id.app_icon)
        ImageView      appIcon;
		@BindView(R.id.app_name)
        TextView       appName;
		@BindView(R.id.app_version)
        TextView       appVersion;
		@BindView(R.id.app_size)
        TextView       appSize;

		public ApkListVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Receives the clicked row view and the position stored in its tag.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}
