/*
 * Shows recharge options as a list of tappable amount cards, each with the coin amount, the fee
 * behind a yuan sign and an optional reward label. Data comes from the list given to the
 * constructor and is never changed here. A card whose flag is true gets the highlighted style and
 * ignores taps. A tap on any other card reports its position and amount to the listener. Moving
 * the highlight is up to the listener's owner, which has to change the flags and refresh the
 * adapter.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.scanjy.R;

import java.util.List;

public class PoChooseAmountAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WdcRechargeConfigResponse.RechargeConfigInfo> items;
    /**
     * Null until setAmountSelectListener is called; taps before then are still tracked but reach
     * no listener.
     */
    private AmountSelectListener listener;

    public interface AmountSelectListener {
        void onAmountSelected(int position, String amount);
    }

    public PoChooseAmountAdapter(Context context, List<WdcRechargeConfigResponse.RechargeConfigInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens and items.get is never reached.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.po_item_topup_choose_amount, parent, false);
        return new PoChooseAmountAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The adapter is declared without a holder type, so the cast is checked first; any other
        // holder is left untouched.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Holders are reused, so visibilities are reset on every bind; the 'other' text stays
            // hidden for every item this adapter builds.
            viewHolder.mLlAmount.setVisibility(View.VISIBLE);
            viewHolder.mTvOther.setVisibility(View.GONE);
            final WdcRechargeConfigResponse.RechargeConfigInfo info = items.get(position);
            // The amount goes through Double.valueOf before formatting, so an amount that does not
            // parse as a number throws while binding.
            viewHolder.mTvAmount.setText(WDCoinUtils.doubleTrans(Double.valueOf(info.amount)));
            viewHolder.mTvAmountTips.setText("￥" + WDCoinUtils.doubleTrans(Double.valueOf(info.fee)));
            // The reward label shows only when activity is true and the activity details are
            // present; otherwise it is hidden, though its background is still restyled below.
            if (info.activity && info.rechargeActivity != null) {
                viewHolder.mTvActivity.setVisibility(View.VISIBLE);
                viewHolder.mTvActivity.setText(info.rechargeActivity.reward_text);
            } else {
                viewHolder.mTvActivity.setVisibility(View.GONE);
            }
            if (info.flag) {
                viewHolder.mRela.setBackgroundResource(R.drawable.wd_shape_main2_14p_10r);
                viewHolder.mTvAmount.setTextColor(ContextCompat.getColor(context, R.color.clr_main_2));
                viewHolder.mTvAmountTips.setTextColor(ContextCompat.getColor(context, R.color.clr_main_2));
                viewHolder.mTvActivity.setBackgroundResource(R.drawable.po_shape_mian2_tl_rb_10r);
            } else {
                viewHolder.mRela.setBackgroundResource(R.drawable.wd_shape_space_10r);
                viewHolder.mTvAmount.setTextColor(ContextCompat.getColor(context, R.color.clr_title));
                viewHolder.mTvAmountTips.setTextColor(ContextCompat.getColor(context, R.color.clr_999ca5));
                viewHolder.mTvActivity.setBackgroundResource(R.drawable.po_shape_red_tl_rb_10r);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!info.flag) {
                        if (listener != null)
                            listener.onAmountSelected(position, info.amount);
                    }
                    // The analytics click event is recorded for every tap, including taps on
                    // flagged cards that do not reach the listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rela)
        RelativeLayout mRela;
        @BindView(R.id.tv_amount)
        TextView mTvAmount;
        @BindView(R.id.tv_amount_tips)
        TextView mTvAmountTips;
        @BindView(R.id.ll_amount)
        LinearLayout mLlAmount;
        @BindView(R.id.tv_activity)
        TextView mTvActivity;
        @BindView(R.id.tv_other)
        TextView mTvOther;

        ItemViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching binding class; the returned unbinder
            // is not kept, so these fields stay set for the holder's lifetime.
            ButterKnife.bind(this, view);
        }
    }

    public void setAmountSelectListener(AmountSelectListener listener) {
        this.listener = listener;
    }
}
