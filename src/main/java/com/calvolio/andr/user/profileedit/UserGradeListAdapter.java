/*
 * Lists grade types, each row showing its degree level title above a three-column grid of its
 * grades, or a single placeholder row when there are none. Each bound row gets a fresh
 * UserGradeAdapter for its grades. A tap in that grid is forwarded through
 * OnGradeItemClickListener as the pair of row position and grade position.
 */
package com.calvolio.andr.user.profileedit;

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
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.user.R;

import java.util.List;

public class UserGradeListAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnGradeItemClickListener listener;
    private List<GradeTypesResponse.GradeTypesBean> gradeTypes;

    public interface OnGradeItemClickListener {
        void onGradeItemClick(int typesPos, int gradePos);
    }

    public UserGradeListAdapter(Context context, List<GradeTypesResponse.GradeTypesBean> list) {
        this.context = context;
        this.gradeTypes = list;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report one item so the placeholder can show. Example: null
        // gives 1 item of type -2; four types give 4 items of type 2.
        return (gradeTypes == null || gradeTypes.size() == 0) ? 1 : gradeTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has entries, never on position, so every row
        // shares one kind at a time.
        if (gradeTypes != null && gradeTypes.size() > 0) {
            return 2;
        } else {
            return -2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder holder2 = (ItemEmptyViewHolder) holder;
            holder2.mFraEmptyText.setVisibility(View.VISIBLE);
            holder2.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder2 = (ItemViewHolder) holder;
            GradeTypesResponse.GradeTypesBean bean = gradeTypes.get(position);
            if (bean != null) {
                GradeTypesResponse.DegreeLevelBean degreeLevelBeanB = bean.degreeLevel;
                // A missing degree level or empty display text shows an empty title rather than
                // leaving a recycled row's old title.
                String degreeLevel = (degreeLevelBeanB == null || TextUtils.isEmpty(degreeLevelBeanB.display)) ? "" : bean.degreeLevel.display;
                holder2.mTvTitle.setText(degreeLevel);
                List<UserQueryResponse.GradeBean> gradeTypeList = bean.gradeTypes;
                // The inner list is passed as it is; UserGradeAdapter treats null or empty as zero
                // chips.
                UserGradeAdapter adapter = new UserGradeAdapter(context, gradeTypeList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

                // Holders are recycled, so the margin decoration is added only when none is
                // present; otherwise each rebind would stack another decoration and widen the
                // spacing.
                if (holder2.mRvClass.getItemDecorationCount() < 1) {
                    WDMarginDecoration commonDecoration = new WDMarginDecoration(context, 8, 3);
                    holder2.mRvClass.addItemDecoration(commonDecoration);
                }
                holder2.mRvClass.setLayoutManager(gridLayoutManager);
                holder2.mRvClass.setAdapter(adapter);
                // Combines the outer position captured at bind time with the inner index, so the
                // listener learns both which type and which grade were tapped.
                adapter.setListener(gradePosition -> {
                    if (listener != null) listener.onGradeItemClick(position, gradePosition);
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -2 comes from getItemViewType for the empty case; any other type inflates a grade-type
        // row.
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.user_item_grade_list, parent, false);
            return new ItemViewHolder(view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.rv_class)
        WDNoScrollRecyclerView mRvClass;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnGradeItemClickListener listener) {
        this.listener = listener;
    }
}
