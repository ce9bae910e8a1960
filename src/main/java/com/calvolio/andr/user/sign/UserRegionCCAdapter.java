/*
 * Fills a RecyclerView from a list of WDRegionBean, one row per region showing its name and code,
 * with a letter header above the first row of each section. setData replaces the list and redraws
 * every row. getPositionForLetter scans the list in order and serves both the header decision in
 * onBindViewHolder and the activity's sidebar jumps. A row tap sends the position and the region's
 * name, code and abbreviation to the registered OnRegionClickListener; rows bound while no
 * listener is set only log an error.
 */
package com.calvolio.andr.user.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.bean.WDRegionBean;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.List;

public class UserRegionCCAdapter extends RecyclerView.Adapter {
    private static final String TAG = "UserRegionCCAdapter";
    private Context context;
    private OnRegionClickListener listener;
    /**
     * The list currently shown, which may be a filtered subset; setData stores the caller's list
     * itself rather than a copy.
     */
    private List<WDRegionBean> regions;

    interface OnRegionClickListener {
        /**
         * 用户选择了国家区号
         *
         * @param position 选择的国家区号在列表中的位置
         * @param name     国家名称
         * @param code     国家区号
         * @param abb      国家缩写
         */
        void onRegionSelected(int position, @NonNull String name, @NonNull String code,
                              @NonNull String abb);
    }

    UserRegionCCAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return regions != null && regions.size() > 0 ? regions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RegionViewHolder) {
            final WDRegionBean region = regions.get(position);

            RegionViewHolder temp = (RegionViewHolder) holder;
            // A row reads as the name, a space, "+" and the code; for example, name "X" and code
            // "12" give "X +12".
            temp.nameView.setText(String.format("%s +%s", region.getName().trim(), region.getCode().trim()));

            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForLetter(getLetterAt(position))) {
                temp.alphaLayout.setVisibility(View.VISIBLE);
                temp.letterView.setText(region.getCharacter());
            } else {
                temp.alphaLayout.setVisibility(View.GONE);
            }

            if (listener != null) {
                // A fresh click listener is set on each bind. The position is read with
                // getAdapterPosition at tap time, while the name, code and abbreviation come from
                // the region captured when the row was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        listener.onRegionSelected(holder.getAdapterPosition(), region.getName(), region.getCode(), region.getAbbreviation());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                WDL.e(TAG, "mItemOnclickListener is null");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_region_cc, parent, false);
        return new RegionViewHolder(itemView);
    }

    void setData(List<WDRegionBean> data) {
        this.regions = data;
        notifyDataSetChanged();
    }

    void setOnRegionClickListener(OnRegionClickListener listener) {
        this.listener = listener;
    }

    /**
     * 根据首字母的值来获取该分类在当前分类中第一次出现的位置
     *
     * @param letter 首字母的值
     * @return 首字母在分类中的位置
     */
    int getPositionForLetter(int letter) {
        // A linear scan comparing the uppercased first character of each section string. It
        // returns the first match or -1, and it runs on every bind, so its cost grows with the
        // list size.
        for (int i = 0; i < getItemCount(); i++) {
            WDRegionBean region = regions.get(i);
            char firstChar = region.getCharacter().toUpperCase().charAt(0);
            if (firstChar == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so every holder made by onCreateViewHolder is a
        // RegionViewHolder.
        return 0;
    }

    /**
     * 根据 position 获取该位置的数据的首字母 Char 类型值
     *
     * @param position 位置
     * @return char 首字母  {@code '#'}
     */
    private int getLetterAt(int position) {
        WDRegionBean region = regions.get(position);
        return region.getCharacter().toUpperCase().charAt(0);
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView letterView;
        LinearLayout alphaLayout;

        /**
         * The three child views are looked up once per inflated row, so binding does not search
         * for them again.
         */
        RegionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_u_name);
            letterView = (TextView) itemView.findViewById(R.id.letter);
            alphaLayout = (LinearLayout) itemView.findViewById(R.id.alpha);
        }
    }
}
