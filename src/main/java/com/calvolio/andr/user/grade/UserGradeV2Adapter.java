/*
 * Shows a list of grade entries as selectable chips in a RecyclerView, with one ItemViewHolder per
 * entry. The caller owns the list and each entry's select flag. onBindViewHolder only reads them
 * to pick the highlighted or gray styling and the label text. Taps go back to the caller by
 * adapter position through the optional ItemClickListener, and the caller then changes the flags
 * and refreshes the list.
 */
package com.calvolio.andr.user.grade;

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
import com.calvolio.andr.user.R2;

import java.util.List;

public class UserGradeV2Adapter extends RecyclerView.Adapter {

    private List<UserQueryResponse.GradeBean> gradeList;
    private Context                            context;
    private ItemClickListener                  clickListener;

    public UserGradeV2Adapter(Context context, List<UserQueryResponse.GradeBean> gradeList) {
        this.context = context;
        this.gradeList = gradeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (gradeList == null || gradeList.size() == 0) {
            return 0;
        } else {
            return gradeList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder creates only ItemViewHolder, so this check passes for every holder
        // this adapter creates.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Both branches set the background and the text colour, because a recycled holder
            // would otherwise keep the styling of the entry it showed before.
            if (gradeList.get(position).select) {
                itemHolder.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
                itemHolder.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
            } else {
                itemHolder.mTvClassTitle.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                itemHolder.mTvClassTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_title));
            }
            itemHolder.mTvClassTitle.setText(gradeList.get(position).display);
            // Each bind replaces the listener from the holder's previous entry. clickListener is
            // read when the tap happens, so a listener set after binding still gets the tap.
            itemHolder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passes the parent so the row gets layout params, but does not attach it, because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_grade_v2, viewGroup, false);

        return new ItemViewHolder(itemView);

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_class_name)
        TextView mTvClassTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills mTvClassTitle through the generated ViewBinding class; the returned Unbinder
            // is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May be called at any time, including with null to stop tap reports, because the field is
     * read on each click.
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
