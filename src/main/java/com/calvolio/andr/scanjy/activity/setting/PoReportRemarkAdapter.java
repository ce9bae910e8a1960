/*
 * Shows the report reasons as a list of rows, each with the reason's label and an icon whose
 * selected state mirrors WDTagBean.flag. The adapter keeps the caller's list object rather than a
 * copy, so the owner changes flags and calls notifyDataSetChanged to redraw. Row taps are passed
 * by position to the listener set with setOnItemClickListener. The adapter itself never changes a
 * flag.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.scanjy.R;

import java.util.List;

public class PoReportRemarkAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener itemClickListener;
    private List<WDTagBean> tags;

    public PoReportRemarkAdapter(@NonNull Context context, List<WDTagBean> list) {
        this.context = context;
        this.tags = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only RemarkViewHolder rows, the only kind onCreateViewHolder makes, get text, selection
        // state and a click listener.
        if (holder instanceof RemarkViewHolder) {
            RemarkViewHolder remarkViewHolder = (RemarkViewHolder) holder;
            WDTagBean tagBean = tags.get(position);
            remarkViewHolder.remarkText.setText(tagBean.display);
            if (tagBean.flag) {
                remarkViewHolder.selectIcon.setSelected(true);
            } else {
                remarkViewHolder.selectIcon.setSelected(false);
            }
            // The click listener is set again on every bind and captures the position that was
            // bound. With no listener set, a tap is only tracked for analytics.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.po_item_report_remark, parent, false);
        return new RemarkViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class RemarkViewHolder extends RecyclerView.ViewHolder {
        TextView remarkText;
        ImageView selectIcon;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            remarkText = (TextView) itemView.findViewById(R.id.tv_report_remark);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_report_select);
        }
    }
}
