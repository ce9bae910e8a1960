/*
 * Feeds a RecyclerView with one row per dialog role, showing the role's avatar, its name and a
 * completion marker. Selection state lives in each role's isSelect flag inside the caller's list,
 * not in the adapter. A row click makes that role the only selected one, reports its position to
 * the listener and redraws every row.
 */
package com.calvolio.andr.quiz.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.quiz.R;

import java.util.List;

public class QuizRoleSelectAdapter extends RecyclerView.Adapter<QuizRoleSelectAdapter.RoleViewHolder> {

    /**
     * This is the same list object the caller passes in. Flags are changed in place, so the caller
     * sees the selection without any copy being returned.
     */
    private List<BookSceneDetailRsp.DialogRoleInfo> roles;

    private Context context;

    private OnRoleSelectListener selectListener;

    public QuizRoleSelectAdapter(List<BookSceneDetailRsp.DialogRoleInfo> roles, Context context) {
        this.roles = roles;
        this.context = context;
    }

    public void setOnRoleSelectListener(OnRoleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return roles==null?0:roles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
        BookSceneDetailRsp.DialogRoleInfo role = roles.get(position);
        holder.nameView.setSelected(role.isSelect);
        // Selected rows get an opaque border color (alpha 0xFF). Other rows get 0, a fully
        // transparent ARGB value, so no border shows.
        holder.avatarView.setBorderColor(role.isSelect?0xFF44C8D7:0);
        WDCommonUtil.getUPic(context, role.avatar, holder.avatarView);
        holder.nameView.setText(role.name);
        holder.endView.setVisibility(role.complete?View.VISIBLE:View.GONE);
        // position is captured at bind time. Every click triggers a full rebind, which captures
        // positions again.
        holder.itemView.setOnClickListener(v -> {
            // Clearing every flag first keeps at most one role selected. For example, with A
            // selected, clicking B leaves A false and B true.
            for(BookSceneDetailRsp.DialogRoleInfo dialogRoleInfo:roles){
                dialogRoleInfo.isSelect = false;
            }
            roles.get(position).isSelect = true;
            if(selectListener != null){
                selectListener.onItemSelected(position);
            }
            // A full refresh is needed because the previously selected row changed too, not just
            // the clicked one.
            notifyDataSetChanged();
            // Reports the click to the analytics SDK's view-click tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.qz_item_role_select, parent, false);
        return new RoleViewHolder(itemView);
    }

    class RoleViewHolder extends RecyclerView.ViewHolder {
        WDCircleImageView avatarView;
        TextView endView;
        TextView nameView;

        public RoleViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ_left);
            endView = itemView.findViewById(R.id.tv_end);
            nameView = itemView.findViewById(R.id.tv_name);
        }

    }

    public interface OnRoleSelectListener {
        void onItemSelected(int position);
    }

}
