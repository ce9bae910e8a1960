/*
 * Shows a list of coupons in a RecyclerView. Each row has fixed left and right backgrounds, the
 * amount, an optional type label and an optional expiry line. One listener, set through
 * setItemClickListener, receives the row view and its position. Rows are inflated from one layout,
 * and CouponViewHolder looks up their child views once.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;

import java.util.List;

public class PoCouponAdapter extends RecyclerView.Adapter<PoCouponAdapter.CouponViewHolder> {

    private Context context;
    private CouponItemClickListener itemClickListener;
    /**
     * Used as passed in; a null list counts as empty.
     */
    private List<WDMsgContentSysInfo.CouponInfo> coupons;

    public PoCouponAdapter(List<WDMsgContentSysInfo.CouponInfo> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;

    }

    public void setItemClickListener(CouponItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * The backgrounds and the click listener are set before the null check, so a null entry still
     * shows the coupon backgrounds, stays clickable, and keeps whatever text the recycled holder
     * already had.
     */
    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, final int position) {
        holder.leftLayout.setBackgroundResource(R.drawable.qz_coupon_left);
        holder.rightLayout.setBackgroundResource(R.drawable.qz_coupon_right);

        // The position is captured at bind time. The listener is checked for null at click time,
        // so it can be set after the rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        WDMsgContentSysInfo.CouponInfo info = coupons.get(position);
        if (info != null) {
            // For a non-null entry the amount is always shown as text and the image is hidden.
            holder.moneyImage.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.moneyTypeText.setVisibility(View.VISIBLE);
            holder.moneyText.setText(info.amount);
            // Case-insensitive; only this type shows a label here.
            if ("ServiceQuestion".equalsIgnoreCase(info.couponType)) {
                holder.typeText.setText(context.getString(R.string.user_coupon_qus));
            } else {
                holder.typeText.setText("");
            }

            // endTime is formatted as year/month/day; an empty result hides the expiry line rather
            // than showing a blank date.
            String date = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", info.endTime);
            if (!TextUtils.isEmpty(date)) {
                holder.expireText.setVisibility(View.VISIBLE);
                holder.expireText.setText(context.getString(R.string.server_coupon_expires, date));
            } else {
                holder.expireText.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qz_dialog_coupon_item, viewGroup, false);
        return new CouponViewHolder(view);

    }

    /**
     * Holds the child views found once at creation, so binding needs no further lookups.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView moneyImage;
        TextView moneyText;
        TextView moneyTypeText;
        TextView typeText;
        TextView expireText;
        LinearLayout leftLayout;
        RelativeLayout rightLayout;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyImage = itemView.findViewById(R.id.img_money);
            moneyText = itemView.findViewById(R.id.tv_money);
            moneyTypeText = itemView.findViewById(R.id.tv_money_type);
            typeText = itemView.findViewById(R.id.tv_type);
            expireText = itemView.findViewById(R.id.tv_expire);
            TextView expiredText = itemView.findViewById(R.id.tv_expired);
            leftLayout = itemView.findViewById(R.id.ll_coupon_left);
            rightLayout = itemView.findViewById(R.id.rl_coupon_right);
        }
    }

    /**
     * Receives the clicked row and the position it had when it was bound.
     */
    public interface CouponItemClickListener {
        void onItemClick(View v, int position);
    }


}
