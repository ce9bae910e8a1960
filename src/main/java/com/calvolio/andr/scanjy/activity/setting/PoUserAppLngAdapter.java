/*
 * Renders the language list built by PoUserAppLngActivity: each row shows a flag, the display
 * name, a check mark for the selected entry, and a divider. Rows that are not selected pass taps
 * to the OnItemClickListener with their position, while the selected row has its listener removed.
 * The adapter keeps a reference to the caller's list and inflates a single row layout for every
 * item.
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

/**
 * Adapter
 */
public class PoUserAppLngAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WDTagBean> items;
    /**
     * Set after construction by setOnItemClickListener; until then, taps are only reported to
     * analytics.
     */
    private OnItemClickListener listener;

    public PoUserAppLngAdapter(@NonNull Context context, List<WDTagBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LanguageViewHolder) {
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            WDTagBean info = items.get(position);
            bindFlagImage(info, viewHolder.flagImage);
            viewHolder.languageName.setText(info.display);

            if (info.flag) {
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
                // Row views are recycled, so a listener left over from an earlier row must be
                // cleared, or the selected row would still react to taps.
                holder.itemView.setOnClickListener(null);
            } else {
                viewHolder.selectIcon.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the position captured at bind time, which the activity uses
                            // as an index into the same list.
                            listener.onItemClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Only the last row hides its divider; with nine items, that is position 8. Every
            // other row shows it again, since a recycled view may still have it hidden from when
            // it was last.
            if(getItemCount() - 1 == position){
                viewHolder.lineView.setVisibility(View.GONE);
            } else if(viewHolder.lineView.getVisibility() != View.VISIBLE) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.po_item_app_lng, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Matches ids to flag drawables, ignoring case; an id outside the nine known names leaves
     * whatever image the recycled view showed before.
     */
    private void bindFlagImage(WDTagBean tagBean, ImageView imageView) {
        if ("English".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_en);
        } else if ("Chinese".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_zh);
        } else if ("Japanese".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ja);
        } else if ("Korean".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ko);
        } else if ("Spanish".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_es);
        } else if ("Vietnamese".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_vi);
        } else if ("Russian".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ru);
        } else if ("French".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_fr);
        } else if ("German".equalsIgnoreCase(tagBean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_de);
        }
    }

    /**
     * Implemented by PoUserAppLngActivity, which receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(int pos);
    }

    /**
     * Looks up its child views once at creation, so binding does not repeat findViewById for every
     * row.
     */
    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView flagImage;    //国旗图标
        TextView languageName;  //语种名称
        ImageView selectIcon;   //选中图标
        View lineView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            flagImage = (ImageView) itemView.findViewById(R.id.img_lng_flag);
            languageName = (TextView) itemView.findViewById(R.id.tv_language);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
