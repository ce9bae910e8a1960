/*
 * Feeds the grade selection screen. Each row is one group of grades with a title and a nested
 * three-column grid of grade cells, and an empty list is shown as a single placeholder row. The
 * view type from getItemViewType decides which holder onCreateViewHolder inflates, and
 * onBindViewHolder fills it. The list object is shared with the activity, which changes it in
 * place and calls notifyDataSetChanged. Taps inside a nested grid are passed up through
 * OnGradeClickListener as the group index plus the cell index.
 */
package com.calvolio.andr.user.grade;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.responsev2.classes.GradeTypesResponse;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.util.List;

public class UserGradeListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GradeTypesResponse.GradeTypesBean> grades;
    private OnGradeClickListener listener;

    /**
     * pt_position is the group row index, and position is the cell index inside that group's grid.
     */
    public interface OnGradeClickListener {
        void onGradeClick(int pt_position, int position);
    }

    public UserGradeListAdapter(Context context, List<GradeTypesResponse.GradeTypesBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    public void setListener(OnGradeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the placeholder appears; with three groups
        // the count is 3.
        if (grades == null || grades.size() == 0) {
            return 1;
        } else {
            return grades.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (grades == null || grades.size() <= 0) {
            // -2 marks the placeholder row; the whole list is either all placeholder or all group
            // rows.
            return -2;
        } else {
            return 2;
        }
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_title)
        TextView mTvTitle;
        @BindView(R2.id.rv_class)
        WDNoScrollRecyclerView mRvClass;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHolder = (ItemEmptyViewHolder) holder;

            itemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            itemEmptyViewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GradeTypesResponse.GradeTypesBean gradeType = grades.get(position);
            if (gradeType != null) {
                // A missing title falls back to an empty string, so a recycled row never keeps the
                // previous group's title.
                String title = "";
                if (gradeType.degreeLevel != null && !TextUtils.isEmpty(gradeType.degreeLevel.display)) {
                    title = gradeType.degreeLevel.display;
                }
                itemViewHolder.mTvTitle.setText(title);
                // A fresh grid adapter and layout manager are set on every bind, so a recycled row
                // always shows this group's cells.
                UserGradeV2Adapter gradeAdapter = new UserGradeV2Adapter(context, gradeType.gradeTypes);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);


                // Item decorations add up on each call, so a recycled row would gain another
                // margin on every bind; the count check keeps a single decoration with an offset
                // of 8 and 3 columns.
                if (itemViewHolder.mRvClass.getItemDecorationCount() < 1) {
                    int vertical_offset = 8;
                    int columnNumber = 3;
                    WDMarginDecoration decoration = new WDMarginDecoration(context, vertical_offset, columnNumber);
                    itemViewHolder.mRvClass.addItemDecoration(decoration);
                }

                itemViewHolder.mRvClass.setLayoutManager(gridLayoutManager);
                itemViewHolder.mRvClass.setAdapter(gradeAdapter);
                gradeAdapter.setItemClickListener(gradePosition -> {
                    if (listener != null) {
                        // position here is the row index captured at bind time, sent as the group
                        // index.
                        listener.onGradeClick(position, gradePosition);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_grade_list, parent, false);
            return new ItemViewHolder(itemView);
        }
    }


}
