/*
 * Fills a RecyclerView with coupon rows, each showing the amount, a type label and an expiry time.
 * A tapped row's position goes to an optional listener, and the click is then recorded for
 * analytics. Each bind resets the row backgrounds and the click listener, then fills in text only
 * when the coupon entry is non-null.
 */
package com.calvolio.andr.quiz.book;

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
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.quiz.R;

import java.util.List;

public class QuizCouponAdapter extends RecyclerView.Adapter<QuizCouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * Used as given. A null list shows no rows, and individual entries may be null.
     */
    private List<WDMsgContentSysInfo.CouponInfo> coupons;
    private CouponItemClickListener itemClickListener;

    public QuizCouponAdapter(List<WDMsgContentSysInfo.CouponInfo> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    /**
     * Looks up the row's child views once per holder so binding does not repeat the lookups.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMoney;
        TextView tvMoney;
        TextView tvMoneyType;
        TextView tvType;
        TextView tvExpire;
        LinearLayout llCouponLeft;
        RelativeLayout rlCouponRight;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            imgMoney = itemView.findViewById(R.id.img_money);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvMoneyType = itemView.findViewById(R.id.tv_money_type);
            tvType = itemView.findViewById(R.id.tv_type);
            tvExpire = itemView.findViewById(R.id.tv_expire);
            llCouponLeft = itemView.findViewById(R.id.ll_coupon_left);
            rlCouponRight = itemView.findViewById(R.id.rl_coupon_right);
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponViewHolder holder,
                                 final int position) {
        // Backgrounds and the click listener are set on every bind, even for a null coupon, so
        // they never depend on what a recycled holder showed before.
        holder.llCouponLeft.setBackgroundResource(R.drawable.qz_coupon_left);
        holder.rlCouponRight.setBackgroundResource(R.drawable.qz_coupon_right);
        // Reports the position passed to this bind. The analytics call runs whether or not a
        // listener is set.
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

        // A null entry skips all the text updates below, so that row keeps whatever amount, type
        // and expiry a recycled holder last displayed.
        WDMsgContentSysInfo.CouponInfo couponInfo = coupons.get(position);
        if (couponInfo != null) {
            // The amount is shown as text, so the money image is hidden and both amount views are
            // made visible.
            holder.imgMoney.setVisibility(View.GONE);
            holder.tvMoney.setVisibility(View.VISIBLE);
            holder.tvMoneyType.setVisibility(View.VISIBLE);
            holder.tvMoney.setText(couponInfo.amount);

            // Matched without regard to case. For any other type, tvType is cleared so a
            // recycled holder does not keep its earlier text.
            if ("ServiceQuestion".equalsIgnoreCase(couponInfo.couponType)) {
                holder.tvType.setText(context.getString(R.string.qz_coupon_qus));
            } else {
                holder.tvType.setText("");
            }

            // endTime is formatted as year/month/day hour:minute. An empty result hides the expiry
            // line rather than showing a blank validity label.
            String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", couponInfo.endTime);
            if (!TextUtils.isEmpty(endTime)) {
                holder.tvExpire.setVisibility(View.VISIBLE);
                holder.tvExpire.setText(context.getString(R.string.qz_valid_time, endTime));
            } else {
                holder.tvExpire.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.qz_dialog_coupon_item, parent, false));
    }

    /**
     * Receives the tapped view and the position captured when the row was bound.
     */
    public interface CouponItemClickListener {
        void onItemClick(View view, int position);
    }
}
