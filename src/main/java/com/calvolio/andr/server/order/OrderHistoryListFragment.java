/*
 * Shows one page at a time of the logged-in user's order history, built on ListSimpleFragment,
 * which calls apiMethod with a page number; requestOrders posts the query and hands the server
 * result to postOnSuccess or postOnFailure. adapterItemView binds each order row and wires taps to
 * chat, to OrderHistoryDetailActivity and to RemarkServiceNewActivity. A remark made there comes
 * back through onActivityResult under request code 200, and the matching list item is patched in
 * place. orderQueryType is shared state read both when building the request and when binding rows,
 * and listType is passed only to the host activity's count callback.
 */
package com.calvolio.andr.server.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchResRequest;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * order history list
 */
public class OrderHistoryListFragment extends ListSimpleFragment<OrderDetailResponse.OrderDetail, String> {

    /**
     * Bundle key that newInstance writes and onCreate reads back, so listType survives fragment
     * re-creation.
     */
    private static final String ARG_PARAM1 = "arg_param1";

    /**
     * Read from the arguments in onCreate and used only when reporting the total count to
     * OrderHistoryListActivity; it stays 0 without arguments.
     */
    private int listType;
    /**
     * Holds the All value set here; it picks the query type on the server and also switches rows
     * between price and exception display.
     */
    private String orderQueryType = MatchConstants.OrderQueryType.All.getValue();

    public OrderHistoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Both pull-to-refresh and load-more are enabled, so the base class may call apiMethod for
     * page after page.
     */
    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected void apiMethod(int page) {
        // Tips view is hidden before each load, so a message from an earlier page does not stay
        // visible.
        mTvTips.setVisibility(View.GONE);
        requestOrders(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.server_item_order_history;
    }

    /**
     * Rows are recycled, so each optional view is reset to an empty or invisible state before it
     * is conditionally filled; otherwise a row would keep another order's icons or text.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder viewHolder, final OrderDetailResponse.OrderDetail item, int viewType, final int position) {
        TextView tvData = viewHolder.getViewById(R.id.tv_data);
        WDCircleImageView civAvatar = viewHolder.getViewById(R.id.civ_avatar);
        TextView tvNickName = viewHolder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = viewHolder.getViewById(R.id.img_level);
        ImageView imgSex = viewHolder.getViewById(R.id.img_sex);
        TextView tvGcp = viewHolder.getViewById(R.id.tv_gcp);
        TextView tvCourty = viewHolder.getViewById(R.id.tv_courty);
        ImageView imgNative = viewHolder.getViewById(R.id.img_native);
        ImageView imgSecond = viewHolder.getViewById(R.id.img_second);
        TextView tvSecondTip = viewHolder.getViewById(R.id.tv_second_tips);
        TextView tvDuration = viewHolder.getViewById(R.id.tv_duration);
        TextView tvPopCoin = viewHolder.getViewById(R.id.tv_popcoin);
        TextView tvEx = viewHolder.getViewById(R.id.tv_ex);
        TextView tvBilinng = viewHolder.getViewById(R.id.tv_billing);
        TextView tvMark = viewHolder.getViewById(R.id.tv_mark);

        // A null item leaves the row with whatever the recycled views last showed.
        if (item != null) {
            // createdAtStamp is treated as epoch milliseconds by formatCreatedTime.
            String createdTime = formatCreatedTime(item.createdAtStamp);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(createdTime);
            // Avatar, name, sex, level, languages, price, duration, billing and the avatar tap are
            // set only when this brief user info is present.
            final UserSimpleInfo userInfo = item.userServeBriefViewVTO;
            if (userInfo != null) {
                WDCommonUtil.getUPic(getContext(), userInfo.userAvatar, civAvatar);
                tvNickName.setText(userInfo.userNickName);
                // Icon stays hidden unless the sex id is exactly Male or Female; any other id or a
                // null sex leaves it invisible.
                imgSex.setVisibility(View.INVISIBLE);
                WDIdentify sexInfo = userInfo.sex;
                if (sexInfo != null) {
                    String sexCode = sexInfo.id;
                    if (TextUtils.equals(sexCode, "Male")) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.wd_sex_male);
                    } else if (TextUtils.equals(sexCode, "Female")) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.wd_sex_female);
                    }
                }
                imgLevel.setVisibility(View.INVISIBLE);
                //服务等级
                String serverLevel = userInfo.getServerLevel();
                if (!TextUtils.isEmpty(serverLevel)) {
                    // Level icon is shown only when the config lookup returns a positive drawable
                    // id.
                    int levelRes = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(serverLevel).drawable;
                    if (levelRes > 0) {
                        imgLevel.setVisibility(View.VISIBLE);
                        imgLevel.setImageResource(levelRes);
                    }
                }
                // Label is always the server-language text, while the flag is cleared first and
                // set only for a positive lookup result.
                tvSecondTip.setText(getString(R.string.wd_lng_server));
                imgSecond.setImageDrawable(null);
                String serverLng = userInfo.getServerLng();
                if (!TextUtils.isEmpty(serverLng)) {
                    int lngRes = WDAppConfigsInfo.getInstance().getLngMapByKey(serverLng);
                    if (lngRes > 0) {
                        imgSecond.setImageResource(lngRes);
                    }
                }

                //价格区间
                if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(item.buType)) {
                    // Book orders show item.amount and all other types show settlementPayAmount,
                    // both with the popcoin suffix.
                    tvPopCoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price),
                            item.amount, getString(R.string.popcoin)));
                } else {
                    tvPopCoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price),
                            item.settlementPayAmount, getString(R.string.popcoin)));
                }
                // Under the Exception query type the price is replaced by the exception view;
                // otherwise the exception view is hidden.
                if (TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue())) {
                    tvPopCoin.setVisibility(View.GONE);
                    tvEx.setVisibility(View.VISIBLE);
                } else {
                    tvPopCoin.setVisibility(View.VISIBLE);
                    tvEx.setVisibility(View.GONE);
                }
                // Native-language flag is cleared first and set only when nativeLanguage is
                // present and its id maps to a positive drawable.
                imgNative.setImageDrawable(null);
                if (userInfo.nativeLanguage != null) {
                    int lngRes = WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.nativeLanguage.id);
                    if (lngRes > 0) {
                        imgNative.setImageResource(lngRes);
                    }
                }
                // Billing text is blanked because the status branches below may set nothing, for
                // example when the period is still open or the status matches none of them.
                tvBilinng.setText("");
                boolean isTime;
                double durationMin;
                // For book orders isTime is true only once the current time is strictly past
                // effectiveEndTimeStamp; with end 1000 and now 999 the difference is -1, so it
                // stays false. Other types always count as finished.
                if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(item.buType)) {
                    // 书籍订单是否已过期
                    isTime = (System.currentTimeMillis() - item.effectiveEndTimeStamp <= 0)
                            ? false : true;
                    // Book orders use duration and others settlementDuration; the value is divided
                    // by 60 with 2 as the scale argument and shown with the minutes label.
                    durationMin = WDCoinUtils.getDoubleAfterDivide(String.valueOf(item.duration), "60", 2);
                } else {
                    isTime = true;
                    durationMin = WDCoinUtils.getDoubleAfterDivide(String.valueOf(item.settlementDuration), "60", 2);
                }
                String durationText = WDCoinUtils.doubleTrans(durationMin);
                tvDuration.setText(String.format("%s: %s %s", getString(R.string.wd_duration),
                        durationText, getString(R.string.wd_minutes)));

                //订单结算状态
                if (isTime) {
                    // Status 1 shows a countdown in days, status 2, 3 or 4 the paid text in a
                    // muted colour, and status 0 the countdown text with a fixed 2.
                    if (TextUtils.equals(item.settlementStatus, "1")) {
                        tvBilinng.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                        //显示多少天后付款
                        int days = (int) Math.ceil(((item.settlementTimeStamp - System.currentTimeMillis()) / 1000.0 / 60.0 / 60.0 / 24.0));
                        // Days round up: a settlement 1.5 days ahead gives ceil(1.5) = 2. A time
                        // up to a day in the past gives ceil of a value in (-1, 0], which is 0, so
                        // it is raised to 1.
                        if (days == 0) {
                            days = 1;
                        }
                        tvBilinng.setText(getString(R.string.server_orders_pay_will_x, "" + days));
                    } else if (TextUtils.equals(item.settlementStatus, "2") || TextUtils.equals(item.settlementStatus, "3") || TextUtils.equals(item.settlementStatus, "4")) {
                        tvBilinng.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                        tvBilinng.setText(getString(R.string.server_orders_paid));
                    } else if (TextUtils.equals(item.settlementStatus, "0")) {
                        tvBilinng.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                        tvBilinng.setText(getString(R.string.server_orders_pay_will_x, "2"));
                    }
                }
                // Avatar tap opens a private chat with this user through the /chat/msg route,
                // passing id, name and avatar as extras.
                civAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        ARouter.getInstance().build("/chat/msg")
                                .withString("extra_userid", userInfo.userId)
                                .withString("extra_username", userInfo.userNickName)
                                .withString("extra_userhead", userInfo.userAvatar)
                                .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                                .withString("extra_is_ss", "S").navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            // Whole-row tap opens the order detail for item.id with the current query type.
            viewHolder.setOnItemClickListenner(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    OrderHistoryDetailActivity.start(OrderHistoryListFragment.this.getActivity(), item.id, orderQueryType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //评价显示
            tvMark.setVisibility(View.INVISIBLE);
            // Reset hidden and disabled first; a disabled view does not fire a click listener left
            // over from a recycled row.
            tvMark.setEnabled(false);
            // Remark control is never shown under the Exception query type.
            if (!TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue())) {
                boolean isTime = false;
                // Same finished test as the billing block: book orders only after
                // effectiveEndTimeStamp, other types always.
                if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(item.buType)) {
                    // 书籍订单是否已过期
                    isTime = (System.currentTimeMillis() - item.effectiveEndTimeStamp <= 0) ? false : true;
                } else {
                    isTime = true;
                }
                if (isTime) {
                    tvMark.setVisibility(View.VISIBLE);
                    // One or more user stars counts as already remarked, and the control is shown
                    // as done and disabled; zero or fewer offers remarking.
                    boolean isRemark = (item.userEvalStars >= 1) ? true : false;
                    if (isRemark) {
                        tvMark.setText(getString(R.string.server_remark_ed));
                        tvMark.setEnabled(false);
                        tvMark.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                    } else {
                        tvMark.setText(getString(R.string.server_remark_goto));
                        tvMark.setEnabled(true);
                        tvMark.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                        // Copies the user and order fields that RemarkServiceNewActivity reads
                        // into a WDTutorInfo, and sends the row position so the result can find
                        // the row again.
                        tvMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                WDTutorInfo info = new WDTutorInfo();
                                info.userId = userInfo.userId;
                                info.targetId = item.id;
                                info.buType = item.buType;
                                info.userAvatar = userInfo.userAvatar;
                                info.userNickName = userInfo.userNickName;
                                info.duration_real = item.settlementDuration;
                                //打赏金额
                                info.reward_real = item.settlementPayAmount;
                                WDIdentify sexInfo = userInfo.sex;
                                if (sexInfo != null) {
                                    info.sexCode = sexInfo.id;
                                }
                                //服务等级
                                if (userInfo.serviceLevels != null && userInfo.serviceLevels.size() > 0) {
                                    // Only the first service level is passed on; an empty or null
                                    // list leaves serviceLevelDefined unset.
                                    info.serviceLevelDefined = userInfo.serviceLevels.get(0).serviceLevelDefined;
                                }
                                info.nativeLanguage = userInfo.getNativeLng();
                                info.serviceLan = userInfo.getServerLng();
                                info.tribeId = userInfo.tribeId;
                                info.canTribeFollow = userInfo.canTribeFollow;
                                // resource is parsed as JSON only to extract bookId; an empty
                                // resource skips the parse.
                                if (!TextUtils.isEmpty(item.resource)) {
                                    try {
                                        info.bookId = new Gson().fromJson(item.resource, MatchResRequest.class).bookId;
                                    } catch (Exception e) {
                                        // malformed resource, leave bookId unset
                                    }
                                }
                                Intent intent = new Intent(getContext(), RemarkServiceNewActivity.class);
                                intent.putExtra("extra_tutor_info", info);
                                intent.putExtra("extra_position", position);
                                // Request code 200 must match the case handled in
                                // onActivityResult.
                                startActivityForResult(intent, 200);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles the return from the remark screen by updating the stored item instead of reloading
     * the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200:
                // Missing extras fall back to -1, and a position of -1 is rejected by the check
                // below.
                int starCount = data.getIntExtra("extra_star", -1);
                int position = data.getIntExtra("extra_position", -1);
                // Bounds check guards against a position that no longer exists, for example after
                // a refresh shrank the list.
                if (position > -1 && mList != null && mList.size() > position) {
                    // Both star fields receive the returned count; notifyItemChanged then re-binds
                    // the row, and a count of 1 or more turns the control into the remarked state.
                    mList.get(position).userEvalStars = starCount;
                    mList.get(position).serveEvalStars = starCount;
                    mAdapter.notifyItemChanged(position);
                }
                break;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param listType the list type.
     * @return A new instance of fragment OrderHistoryListFragment.
     */
    public static OrderHistoryListFragment newInstance(int listType) {
        // Use this instead of the constructor so the list type travels in the arguments Bundle.
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments listType keeps its default of 0.
        if (getArguments() != null) {
            listType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapter can still be null at this point, so the empty-list image is set only once it
        // exists.
        if (mAdapter != null)
            mAdapter.setmEmptyImg(R.drawable.wd_empty_order);
    }

    @Override
    protected void postOnSuccess(int totalCount, boolean isLastPage, List<OrderDetailResponse.OrderDetail> items) {
        // Base handling runs first, then the total count is reported to the host activity together
        // with listType and the query type, only when the host is OrderHistoryListActivity.
        super.postOnSuccess(totalCount, isLastPage, items);
        if (getActivity() instanceof OrderHistoryListActivity) {
            ((OrderHistoryListActivity) getActivity()).onCodeChanged(listType, orderQueryType, totalCount);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatCreatedTime(long time) {
        SimpleDateFormat formatter;
        // Pattern chosen by the UI language: a year-month-day form with Chinese characters when
        // the code is Chinese, otherwise a two-digit month/day/year form, both with 24-hour time.
        if ("Chinese".equals(WDCommonUtil.getUILanCode())) {
            formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            formatter = new SimpleDateFormat("MM/dd/yy HH:mm");
        }
        // Formatting uses the device's default time zone, since the formatter is given no other.
        Date date = new Date(time);
        String createdTime = formatter.format(date);
        return createdTime;
    }

    private void requestOrders(int page) {
        // Without a network the base class is told through networkError and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Fixed page size of 20; pn is the page number the base class passed to apiMethod.
        map.put("ps", "20");
        map.put("pn", String.valueOf(page));
        map.put("orderQueryType", orderQueryType);
        map.put("orderUserType", MatchConstants.OrderUserType.Student.getValue());
        // Both targetUserId and userId carry the logged-in user's id, with the Student user type
        // and the BookParagraphQuestion resource type.
        map.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("resourceType", MatchConstants.MatchResourceType.BookParagraphQuestion.getValue());
        WDMainHttp.getInstance().postOrdersList(map, new WDBaseCallback<OrderListResponse>() {

            @Override
            public void onResponseResult(Call<OrderListResponse> call,
                                         Response<OrderListResponse> response) {
                // Success needs an HTTP success, a non-null body, code 200 and a non-null result;
                // a failed server code reports code and codemsg, and an HTTP failure reports the
                // HTTP code and message.
                if (response.isSuccessful() && response.body() != null) {
                    OrderListResponse resObj = response.body();
                    if (resObj.code == 200 && resObj.result != null) {
                        OrderListResponse.OrdersList ordersList = resObj.result;
                        postOnSuccess(ordersList.totalItemsCount, ordersList.lastPage,
                                ordersList.items);
                    } else {
                        postOnFailure(resObj.code, resObj.codemsg);
                    }

                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<OrderListResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postOrdersList onFailure:", t);
                // getString needs an attached fragment, so a detached fragment only logs the
                // failure; an attached one reports -1 with the network failure text.
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }
}
