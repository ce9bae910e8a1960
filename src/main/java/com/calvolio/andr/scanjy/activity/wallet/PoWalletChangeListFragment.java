/*
 * Shows one month's wallet transaction records as a paged list. The base list asks for a page
 * through apiMethod, and requestPage posts the page number, a fixed page size of 20 and the month.
 * It hands the answer back through postOnSuccess or postOnFailure. setMonthDate switches the
 * month, empties the list and restarts at page 1. Answers whose month no longer matches the field
 * are dropped. adapterItemView binds each record, choosing an icon from its transmode and a colour
 * from the sign of its amount.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.scanjy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易流水
 */
public class PoWalletChangeListFragment extends ListSimpleFragment<WdcTransFlowResponse.WdcTransFlow, String> {

    /**
     * Month now shown. It is filled from the "param1" argument in onCreate and replaced by
     * setMonthDate; callbacks compare their own month against it to drop late answers.
     */
    private String monthDate;

    public PoWalletChangeListFragment() {
        // Required empty public constructor
    }

    /**
     * Returns false to the base list, so a new month is loaded only through setMonthDate.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_wallet_change;
    }

    @Override
    protected void apiMethod(int pn) {
        // Pairs the page number chosen by the base list with the month now selected.
        requestPage(pn, monthDate);
    }

    /**
     * The monthDate parameter shadows the field and keeps the month this request was sent for,
     * which the callbacks check.
     */
    private void requestPage(int pn, String monthDate) {
        // With no network nothing is sent, and the base list is told through networkError.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        // The page number goes as a decimal string, e.g. 3 becomes "3"; the page size is always
        // 20.
        paramsMap.put("pn", pn + "");
        paramsMap.put("ps", "20");
        paramsMap.put("monthDate", monthDate);
        paramsMap.put("vt", "PopCoin");
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postWalletPages(paramsMap, new Callback<WdcTransFlowResponse>() {
            @Override
            public void onResponse(Call<WdcTransFlowResponse> call, Response<WdcTransFlowResponse> response) {
                // An answer for a month no longer selected is dropped, so it can't fill the new
                // month's list.
                if (!TextUtils.equals(monthDate, PoWalletChangeListFragment.this.monthDate)) {
                    return;
                }
                if (response.isSuccessful()) {
                    WdcTransFlowResponse bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200 && bean.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (bean.code == 200) {
                            // Total count, last-page flag and items go to the base list, which
                            // uses them to add rows and decide whether more pages follow.
                            postOnSuccess(bean.result.totalItemsCount, bean.result.lastPage, bean.result.items);
                        } else {
                            // HTTP succeeded but the server reported another code, so its own code
                            // and message are passed on.
                            postOnFailure(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                // Reached on an HTTP error or an empty body; e.g. a 500 answer passes 500 and its
                // reason phrase.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WdcTransFlowResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postWalletPages onFailure: ", t);
                // The failure is dropped when the fragment is no longer attached, since getString
                // below needs a context, or when the month has changed.
                if (!checkActivityAttached() || !TextUtils.equals(monthDate, PoWalletChangeListFragment.this.monthDate)) {
                    return;
                }
                // -1 marks a transport failure, apart from any HTTP or server code.
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The month comes from the key that newInstance writes.
            monthDate = getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // The list exists from creation, so the base adapter and clearList always have a list to
        // work on.
        mList = new ArrayList<>();
    }

    /**
     * @param monthDate 查询的月份
     * @return A new instance of PoWalletChangeListFragment.
     */
    public static PoWalletChangeListFragment newInstance(String monthDate, String param2) {
        // The month travels in the arguments bundle, so onCreate can read it again after the
        // system recreates the fragment.
        PoWalletChangeListFragment fragment = new PoWalletChangeListFragment();
        Bundle args = new Bundle();
        args.putString("param1", monthDate);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 切换月份并从第一页重新加载
     *
     * @param monthDate
     */
    public void setMonthDate(String monthDate) {
        // Stored before the request, so answers for the previous month fail the month check in
        // both callbacks.
        this.monthDate = monthDate;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Paging restarts, e.g. after page 3 of the old month the next request sends pn = 1.
        mPageNum = 1;
        requestPage(mPageNum, this.monthDate);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final WdcTransFlowResponse.WdcTransFlow item, int position, int viewType) {
        ImageView imgType = holder.getViewById(R.id.img_type);
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvPopcoin = holder.getViewById(R.id.tv_popcoin);

        tvType.setText(item.description);
        // updatedAt is shown in year-month-day hour:minute form.
        tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy-MM-dd HH:mm", item.updatedAt));
        // Codes match ignoring case; CSE and CSP share one icon, and any code not listed,
        // including null, gets the fallback icon.
        if ("RMP".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_6);
        } else if ("W2R".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_7);
        } else if ("SVE".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_5);
        } else if ("SVP".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_1);
        } else if ("CSE".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_2);
        } else if ("CSP".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_2);
        } else if ("COP".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_4);
        } else if ("CPE".equalsIgnoreCase(item.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_3);
        } else {
            imgType.setImageResource(R.drawable.po_wallet_bill_other);
        }
        // Amount text is shown as received, sign included.
        tvPopcoin.setText(item.vcurrency);// V币数量，有加减号哦
        // An amount holding '+' is red; an empty or null amount and any other text use the h1 text
        // colour.
        if (!TextUtils.isEmpty(item.vcurrency) && item.vcurrency.contains("+")) {
            tvPopcoin.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_tips_red));
        } else {
            tvPopcoin.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
        }

        // 仅可点击的 W2R 记录设置点击事件
        if (item.canClick && ("W2R".equalsIgnoreCase(item.transmode))) {
            holder.setOnItemClickListenner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.isEmpty(item.orderid);
                }
            });
        }

    }

    /**
     * Empties the rows and redraws without changing the month or sending a request, unlike
     * setMonthDate.
     */
    public void clearList(){
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
