/*
 * Shows a list of grade groups, each with a title and a three-column grid of its grades, or a
 * single empty-message row when the list is null or empty. getItemCount and getItemViewType pick
 * between these two modes for the whole list, not per row, and onCreateViewHolder inflates the
 * layout that matches the type. A click on a grade inside a nested grid is reported through
 * GradeClickListener with the outer row position and the inner grade position.
 */
package com.calvolio.andr.quiz.book;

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
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.List;

public class QuizGradeListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GradeTypesResponse.GradeTypesBean> gradeTypes;
    private GradeClickListener listener;

    public QuizGradeListAdapter(Context context, List<GradeTypesResponse.GradeTypesBean> gradeTypes) {
        this.context = context;
        this.gradeTypes = gradeTypes;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the empty message has a place to show; for
        // example 0 groups gives 1 row and 3 groups gives 3.
        if (gradeTypes == null || gradeTypes.size() == 0) {
            return 1;
        }

        return gradeTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Every row gets the same type, 2 when there is data and -2 otherwise, so position is not
        // used.
        if (gradeTypes != null && gradeTypes.size() > 0) {
            viewType = 2;
        } else {
            viewType = -2;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder viewHolder = (ItemEmptyViewHolder) holder;
            viewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            viewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Only reached with a non-empty list, since item holders are created only when the
            // type is not -2.
            GradeTypesResponse.GradeTypesBean bean = gradeTypes.get(position);
            if (bean != null) {
                String gradeTitle = "";
                // Falls back to an empty title when the degree level or its display text is
                // missing.
                if (bean.degreeLevel != null && !TextUtils.isEmpty(bean.degreeLevel.display)) {
                    gradeTitle = bean.degreeLevel.display;
                }
                viewHolder.mTvTitle.setText(gradeTitle);
                QuizGradeAdapter gradeAdapter = new QuizGradeAdapter(context, bean.gradeTypes);
                GridLayoutManager mngr = new GridLayoutManager(context, 3);
                // Holders are recycled, so the margin decoration is added only on the first bind;
                // adding it on every bind would stack the margins.
                if (viewHolder.mRvClass.getItemDecorationCount() < 1) {
                    WDMarginDecoration decoration = new WDMarginDecoration(context, 8, 3);
                    viewHolder.mRvClass.addItemDecoration(decoration);
                }
                viewHolder.mRvClass.setLayoutManager(mngr);
                viewHolder.mRvClass.setAdapter(gradeAdapter);
                // The outer position captured here is the one from this bind call; position1 is
                // the index within the nested grid.
                gradeAdapter.setItemClickListener(position1 -> {
                    if (listener != null) {
                        listener.onGradeClicked(position, position1);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Any type other than -2 gets the grade-group layout.
        if (viewType == -2) {
            view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            ItemEmptyViewHolder viewHolder = new ItemEmptyViewHolder(view);
            return viewHolder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.quiz_item_grade_list, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * May be set after rows are bound, because the click lambda reads this field only when a grade
     * is clicked; while it is null, clicks are dropped.
     */
    public void setListener(GradeClickListener listener) {
        this.listener = listener;
    }

    public interface GradeClickListener {
        void onGradeClicked(int classPosition, int gradePostion);
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_title)
        TextView mTvTitle;
        @BindView(R2.id.rv_class)
        WDNoScrollRecyclerView mRvClass;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
