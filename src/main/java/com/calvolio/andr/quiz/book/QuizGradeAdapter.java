/*
 * Shows grade choices as chips, each styled by its select flag and labelled with its display text
 * after a marker character is removed. A tapped row's position goes to a listener set through
 * setItemClickListener. Selection state lives in the grade beans, and this adapter only reads it.
 */
package com.calvolio.andr.quiz.book;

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
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder has to check the holder class before
 * casting.
 */
public class QuizGradeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserQueryResponse.GradeBean> grades;
    private GradeItemClickListener itemClickListener;

    public QuizGradeAdapter(Context context, List<UserQueryResponse.GradeBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    /**
     * ButterKnife.bind fills mTvClassTitle from tv_class_name. A layout without that view fails
     * when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_class_name)
        TextView mTvClassTitle;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, without attaching;
        // RecyclerView attaches the row later.
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_item_grade_v2, parent, false);
        ItemViewHolder mVH = new ItemViewHolder(view);
        return mVH;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mVH = (ItemViewHolder) holder;
            // Both branches set background and text color, so a recycled row never keeps the other
            // state's look.
            if (grades.get(position).select) {
                mVH.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
                mVH.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
            } else {
                mVH.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mVH.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_title));
            }
            // Removes 上 or 下 from display, so a label ending in 上 shows without it. If both
            // appear, the second replace starts again from display, so only 下 is removed and 上
            // stays.
            String classNameTop = grades.get(position).display;
            if (grades.get(position).display.contains("上")) {
                classNameTop = grades.get(position).display.replace("上", "");
            }
            if (grades.get(position).display.contains("下")) {
                classNameTop = grades.get(position).display.replace("下", "");
            }
            mVH.mTvClassTitle.setText(classNameTop);

            // Reports the position from this bind. Tracking runs even when no listener is set.
            mVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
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
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (grades == null || grades.size() == 0) ? 0 : grades.size();
    }

    public interface GradeItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Passing null turns off item click callbacks; tracking still runs.
     */
    public void setItemClickListener(GradeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
