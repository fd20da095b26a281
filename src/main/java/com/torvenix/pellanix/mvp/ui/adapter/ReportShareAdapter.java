/*
 * Lists report reasons, each ReportReasonEntity shown as its text beside a checkbox that reflects
 * its flag. The list arrives later through setReportReasons, which redraws every row. Row clicks
 * land on the adapter itself. It reads the row's position from the view's tag and forwards it to
 * the registered listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.torvenix.pellanix.util.ViewUtils;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class ReportShareAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Stays null until setOnItemClickListener is called, and row clicks are ignored until then.
     */
    private ApkListAdapter.OnItemClickListener itemClickListener = null;
    private Context context;
    private List<ReportReasonEntity> reasons;

    public ReportShareAdapter(Context context) {
        this.context = context;
    }

    public void setReportReasons(List<ReportReasonEntity> reasons) {
        this.reasons = reasons;
        // The list reference is kept as given, so later changes to it appear only after another
        // notify call.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReportItem((ReportShareVH)holder,position);
    }

    @Override
    public int getItemCount() {
        // Zero while no reasons are set, so bindReportItem is never asked to read from a null
        // list.
        return reasons == null ? 0 : reasons.size();
    }

    public ReportShareVH createReportHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_share_item, parent, false);
        ReportShareVH holder = new ReportShareVH(view);
        // This one adapter instance handles clicks for every row, telling rows apart by the tag
        // set in bindReportItem.
        view.setOnClickListener(this);
        ViewUtils.bindTouchRecorder(view);
        return holder;
    }

    public void bindReportItem(ReportShareVH holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows, not the one it was created for.
        holder.itemView.setTag(position);
        holder.reportIntroduction.setText(reasons.get(position).getContent());
        // The checkbox mirrors isFlag only at bind time. To change what it shows, update the
        // entity's flag and refresh the list.
        holder.cbReport.setChecked(reasons.get(position).isFlag());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Forwards the clicked view together with the position stored at bind time.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(ApkListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ReportShareVH extends RecyclerView.ViewHolder {
        @BindView(R.id.report_introduction)
        TextView reportIntroduction;
        @BindView(R.id.cb_report)
        CheckBox cbReport;

        public ReportShareVH(View view) {
            super(view);
            // ButterKnife fills the @BindView fields through the binding class, which is why those
            // fields cannot be private.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnReportItemClickListener {
        void onItemClick(View view, int position);
    }

}
