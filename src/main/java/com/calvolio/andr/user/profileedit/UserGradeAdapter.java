/*
 * Shows a flat list of grades as text chips, styled by each grade's select flag, and reports taps
 * through OnGradeClickListener with the tapped index. UserGradeListAdapter creates one per
 * grade-type row and pairs that index with the row's own position.
 */
package com.calvolio.andr.user.profileedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.user.R;

import java.util.List;

public class UserGradeAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnGradeClickListener listener;
    private List<UserQueryResponse.GradeBean> grades;

    public interface OnGradeClickListener {
        void onGradeClick(int gradePos);
    }

    public UserGradeAdapter(Context context, List<UserQueryResponse.GradeBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give no items, so onBindViewHolder never reads grades when it
        // is null.
        return (grades == null || grades.size() == 0) ? 0 : grades.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            // Both branches set background and text colour, so a recycled chip never keeps the
            // other state's style.
            if (grades.get(position).select) {
                holder1.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
                holder1.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
            } else {
                holder1.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                holder1.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_title));
            }
            holder1.mTvClassTitle.setText(grades.get(position).display);

            // The lambda captures position at bind time. The analytics tracking call runs whether
            // or not a listener is set.
            holder1.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onGradeClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_grade_v2, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_name)
        TextView mTvClassTitle;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Taps read this field when they happen, so a listener set after binding still receives them.
     */
    public void setListener(OnGradeClickListener listener) {
        this.listener = listener;
    }
}
