/*
 * Shows one page-by-page list of points records for the current user, filtered by the type passed
 * to newInstance: "get" asks for income records and any other value for spending records. The
 * ListSimpleFragment base drives loading by calling apiMethod with its refresh value. loadRecords
 * sends that value as the page number and reports the outcome back through postOnSuccess or
 * postOnFailure. adapterItemView renders each record, and onViewCreated sets up the empty-state
 * image, text and button for the type.
 */
package com.calvolio.andr.user.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDPointsSignInRecordsRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserCurrencyListFragment extends ListSimpleFragment<WDPointsSignInRecordsRsp.SignInRecords, String> {


    private static final String ARG_PARAM1 = "arg_param1";

    /**
     * Expected to be "get" or "use". Null or any other value behaves like "use" in both the empty
     * state and the income flag of the request.
     */
    private String type;

    public UserCurrencyListFragment() {
    }

    public static UserCurrencyListFragment newInstance(String param) {
        UserCurrencyListFragment fragment = new UserCurrencyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmViewType(-2);
            mAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
            // Only the income tab gets an empty-state button. Tapping it finishes the hosting
            // activity.
            if ("get".equals(type)) {
                mAdapter.setmEmptyTips(getString(R.string.po_you_not_have_cetcoins));
                mAdapter.setEmptyBtnTips(getString(R.string.po_do_task));
                mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
                    @Override
                    public void onClickEmptyButton() {
                        getActivity().finish();
                    }
                });
            } else {
                mAdapter.setmEmptyTips(getString(R.string.po_you_not_used_cetcoins));
            }
            // Redraws the list so the empty-state settings take effect even if the adapter already
            // drew its empty view.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_whale_currency;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, WDPointsSignInRecordsRsp.SignInRecords data, int position, int viewType) {
        if (data == null) return;
        TextView title = holder.getViewById(R.id.title);
        TextView vip_rewards = holder.getViewById(R.id.vip_rewards);
        TextView time = holder.getViewById(R.id.time);
        TextView num = holder.getViewById(R.id.num);
        // Shows the badge only for records flagged as a VIP bonus.
        if (data.vipBonus) {
            vip_rewards.setVisibility(View.VISIBLE);
        } else {
            vip_rewards.setVisibility(View.GONE);
        }
        title.setText(data.taskType.display);
        // A positive amount gets an explicit plus sign, and zero or negative amounts print as is:
        // 5 → "+5", 0 → "0", -3 → "-3".
        if (data.pointsAmount > 0) {
            num.setText("+" + data.pointsAmount);
        } else {
            num.setText(data.pointsAmount + "");
        }
        // recordTimeStamp is read as epoch milliseconds and shown in the device's default time
        // zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        time.setText(sdf.format(new Date(data.recordTimeStamp)));

    }

    @Override
    protected void apiMethod(int mCurrentRefreshType) {
        loadRecords(mCurrentRefreshType);
    }

    private void loadRecords(final int mCurrentRefreshType) {
        // With no network, only a toast is shown and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Page size is fixed at 20. The base's refresh value is sent as the page number "pn".
        map.put("ps", "20");
        map.put("pn", String.valueOf(mCurrentRefreshType));
        map.put("channel", "N");
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // Sends "true" for the "get" type and "false" otherwise.
        map.put("income", String.valueOf("get".equals(type)));
        WDMainHttp.getInstance().postPointsSignInRecords(map, new WDBaseCallback<WDPointsSignInRecordsRsp>() {
            @Override
            public void onFailureResult(Call<WDPointsSignInRecordsRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                // Failure is reported to the base only while the fragment is still attached,
                // because getString needs a context.
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDPointsSignInRecordsRsp> call, Response<WDPointsSignInRecordsRsp> response) {
                // The checks run in turn: HTTP success, then a non-null body, then code 200. Each
                // failing step passes its own code and message to postOnFailure, either from the
                // HTTP response or from the body.
                if (response.isSuccessful()) {
                    WDPointsSignInRecordsRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            if (rsp.result != null) {
                                postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                                if (rsp.result.items != null && rsp.result.items.size() > 0) {
                                    mAdapter.notifyItemChanged(0);

                                }
                            } else {
                                // No result means no records, so the empty state is shown.
                                postOnSuccess(0, true, null);
                            }
                        } else {
                            // The server's own error code and codemsg are passed on when the body
                            // exists but its code is not 200.
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });
    }
}
