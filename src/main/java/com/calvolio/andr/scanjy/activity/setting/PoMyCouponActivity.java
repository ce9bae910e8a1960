/*
 * Shows the logged-in user's coupon list, fetched in a single unpaged request, and keeps expired
 * coupons out of the main list. Each successful load rebuilds mList and expiredCoupons together in
 * postOnSuccess. A footer link hands the expired list to a separate screen, and an Otto bus event
 * of type "delete_expired_coupon" clears that list and reloads. The menu item opens a CD-key
 * screen; a RESULT_OK from it triggers a refresh and, one second later, a VipData event. Tapping a
 * coupon records an analytics event through an AspectJ join point and then opens a QR scanner.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse.CouponInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.CouponInfoData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoMyCouponActivity extends ListSimpleActivity<CouponInfo, String> {
    /**
     * Request code for the CD-key screen; onActivityResult reacts only to results carrying this
     * value.
     */
    private int useCouponRequestCode = 1;
    /**
     * Holds the coupons from the latest load whose expireState2() is -1. It is read by the footer
     * link and emptied by the delete event.
     */
    private List<CouponInfo> expiredCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for Otto events such as setCouponInfoData; onDestroy unregisters it.
        OttoBus.getInstance().register(this);
        mFraBottom.setVisibility(View.VISIBLE);
        // Inflated with a null parent and then added to mFraBottom, so the footer sits below the
        // list instead of scrolling as a list row.
        View footView = LayoutInflater.from(this).inflate(R.layout.po_item_coupon_foot, null);
        mFraBottom.addView(footView);
        View tvDesc = footView.findViewById(R.id.tv_desc);
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the expiredCoupons list as it stands when the tap happens. Before the
                // first load finishes it is still empty.
                PoMyExpiredCouponActivity.start(PoMyCouponActivity.this, expiredCoupons);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh and load-more are both off, because apiMethod loads the whole list in
        // one call.
        return false;
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected void apiMethod(int p) {
        // The page number p is ignored, since the coupon request carries no paging options.
        loadCouponList("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        if (menu != null) {
            MenuItem textItem = menu.findItem(R.id.action_text);
            // The single menu item is relabelled as the CD-key entry. onOptionsItemSelected
            // matches it by R.id.action_text.
            textItem.setTitle(getString(R.string.wd_cdkey));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_text) {
            trackSensorDataOne("PNVIPDetailExchangeClick");
            // The CD-key screen is started for a result, so onActivityResult can refresh the list
            // once a key is redeemed.
            PoUseCDkeyActivity.start(PoMyCouponActivity.this, useCouponRequestCode);
            // The menu-item tracking call runs in both branches, so every selection is recorded
            // whether this class handles it or not.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Builds a scanner configuration with a fixed title and colours, with sound, album, zoom and
     * looping off, and starts the scan through QrManager.
     */
    private void startQrScan() {
        QrConfig.Builder builder = new QrConfig.Builder();
        builder.setDesText(getString(R.string.qr_scan_tip));
        builder.setShowDes(true);
        builder.setShowSwich(true);
        builder.setShowTitle(true);
        builder.setShowLight(false);
        builder.setNeedCrop(false);
        builder.setPlaySound(false);
        builder.setCornerColor(Color.parseColor("#45d5e5"));
        builder.setLineColor(Color.parseColor("#45d5e5"));
        builder.setLineSpeed(3000);
        builder.setScanType(1);
        builder.setScanViewType(1);
        builder.setCustombarcodeformat(13);
        builder.setIsOnlyCenter(false);
        builder.setAutoZoom(false);
        builder.setTitleText(getString(R.string.qr_qr_name));
        builder.setTitleBackgroudColor(Color.parseColor("#00ffffff"));
        builder.setTitleTextColor(Color.parseColor("#ffffff"));
        builder.setShowZoom(false);
        builder.setFingerZoom(false);
        builder.setDoubleEngine(false);
        builder.setLooperScan(false);
        builder.setScreenOrientation(1);
        builder.setOpenAlbumText(getString(R.string.qr_select_scan_pic));
        builder.setShowAlbum(false);
        QrConfig qrConfig = builder.create();
        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
            }
        });
    }

    public void loadCouponList(String incrementId) {
        // With no network the request is never sent, and networkError() reports the state instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> options = new HashMap<>();

        options.put("user", WDApplication.getInstance().getLoginUserId());
        // "able" is sent as "1" together with the logged-in user id. These two options are the
        // whole request.
        options.put("able", "1");
        WDMainHttp.getInstance().postCouponUserList(options, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                // Transport failures are reported with code -1 and a generic network message.
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Success needs three things: an HTTP success status, a non-null body, and a body
                // code of 200. A non-200 body code is reported with the body's own code and
                // message. An HTTP error or empty body falls back to the HTTP status code and
                // message.
                if (response.isSuccessful()) {
                    CouponResponse couponList = response.body();
                    if (couponList != null) {
                        int code = couponList.code;
                        if (code == 200) {
                            // The first argument receives the result count, 0 when result is null.
                            // postOnSuccess ignores it.
                            postOnSuccess(couponList.result == null ? 0 : couponList.result.size(), true, couponList.result);
                        } else {
                            postOnFailure(code, couponList.codemsg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == useCouponRequestCode) {
            onRefresh();
            // The VipData(true) event is posted about 1000 ms after the refresh starts, on the UI
            // thread.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    OttoBus.getInstance().post(new VipData(true));
                }
            }, 1000);
        }
    }

    @Override
    protected void postOnSuccess(int page, boolean enabled, List<CouponInfo> results) {
        // A response that arrives after the screen started finishing is dropped, so no views are
        // touched.
        if (isFinishingActivity()) {
            return;
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        expiredCoupons.clear();

        // A null or empty result leaves both lists empty, which leads to the empty-state view type
        // below.
        if (results != null && results.size() > 0) {
            mList.addAll(results);
            for (CouponInfo couponInfo : results) {
                if (couponInfo.expireState2() == -1) {
                    // Entries are appended here after expiredCoupons is emptied for each load, and
                    // the footer link hands this list to the expired-coupon screen.
                    expiredCoupons.add(couponInfo);
                }
            }
            if (expiredCoupons.size() > 0) {
                // Going through HashSets drops entries equal under CouponInfo's equals and
                // hashCode, and the linked set keeps the server's order in the refilled mList.
                HashSet mList2Set = new LinkedHashSet(mList);
                HashSet expiredCouponsSet = new HashSet(expiredCoupons);
                // The removal uses CouponInfo equality. Any entry equal to an expired coupon is
                // removed from the visible list.
                mList2Set.removeAll(expiredCouponsSet);
                mList.clear();
                if (mList2Set.size() > 0) {
                    mList.addAll(mList2Set);
                }
            }
        }
        // 刷新显示
        if (mAdapter != null) {
            if (mList != null && mList.size() > 0) {
                // View type 2 shows the rows; -2 switches the adapter to the empty image and tip
                // set on the next lines.
                mAdapter.setmViewType(2);
            } else {
                mAdapter.setmViewType(-2);
                mAdapter.setmEmptyImg(R.drawable.wd_empty_coupon);
                mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            }
            mAdapter.notifyDataSetChanged();
        }
        // Stopping the refresh indicator comes last, after the adapter has been updated.
        stopRefresh(null);
    }

    @Subscribe
    public void setCouponInfoData(CouponInfoData couponData) {
        if (isFinishingActivity()) {
            return;
        }
        if (couponData == null) {
            return;
        }
        if (TextUtils.equals(couponData.type, "delete_expired_coupon")) {
            if (expiredCoupons != null && expiredCoupons.size() > 0) {
                // The expired list is cleared before reloading, so the footer screen can't receive
                // stale entries while the request is in flight.
                expiredCoupons.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Reloading refills both lists from the server through postOnSuccess.
            loadCouponList("");
        }
    }

    private void trackSensorDataType(String click, String type) {
        // Builds a join point carrying the click name and coupon type as arguments and hands it to
        // the AspectUtils advice. Any throwable from the advice is rethrown unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataTypeJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onPoMyCouponActivityType(joinPoint);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_coupon_content;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.server_coupon_my);
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, String id, int viewType, int color) {
        TextView view = holder.getViewById(R.id.tv_desc);
        if (mList == null || mList.isEmpty()) {
            return;
        }
        int count = 0;
        for (CouponInfo couponInfo : mList) {
            if (couponInfo.expireState2() == 0) {
                count++;
            }
        }
        // The count is turned into a string and passed as the format argument. For example, two
        // expiring coupons give the text with "2".
        view.setText(getString(R.string.po_coupon_x_will_expire, count + ""));
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final CouponInfo info, int type, final int id) {
        ImageView imgMoney = holder.getViewById(R.id.img_money);
        TextView tvMoney = holder.getViewById(R.id.tv_money);
        TextView tvMoneyType = holder.getViewById(R.id.tv_money_type);
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvExpire = holder.getViewById(R.id.tv_expire);
        TextView tvExpired = holder.getViewById(R.id.tv_expired);
        ImageView imgExpired = holder.getViewById(R.id.img_expired);
        TextView tvToUse = holder.getViewById(R.id.tv_to_use);
        ImageView imgWillExpired = holder.getViewById(R.id.img_will_expired);
        LinearLayout llCouponLeft = holder.getViewById(R.id.ll_coupon_left);
        RelativeLayout rlCouponRight = holder.getViewById(R.id.rl_coupon_right);

        llCouponLeft.setBackgroundResource(R.drawable.qz_coupon_left);
        rlCouponRight.setBackgroundResource(R.drawable.qz_coupon_right);

        // The click listener is set before the null check on info, so even a row without data
        // records the tap and opens the scanner.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Reads info.id when the tap happens, not when the row is bound.
                trackSensorDataType("PNCouponUseClick", info.id);
                startQrScan();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imgWillExpired.setVisibility(View.GONE);
        tvExpired.setVisibility(View.GONE);
        imgExpired.setVisibility(View.GONE);
        tvToUse.setVisibility(View.GONE);

        if (info != null) {
            // The money image is always hidden, and the amount is shown as text.
            imgMoney.setVisibility(View.GONE);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoneyType.setVisibility(View.VISIBLE);
            tvMoney.setText(info.amount);

            // For any other type tvType gets the layout's general kind again.
            if ("ServiceQuestion".equalsIgnoreCase(info.type)) {
                tvType.setText(getString(R.string.user_coupon_qus));
            } else {
                tvType.setText(R.string.po_coupon_kind);
            }

            // An empty formatted date hides the expiry line instead of showing a label with no
            // date.
            String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", info.endTimeStamp);
            if (!TextUtils.isEmpty(endTime)) {
                tvExpire.setVisibility(View.VISIBLE);
                tvExpire.setText(getString(R.string.server_coupon_expires, endTime));
            } else {
                tvExpire.setVisibility(View.GONE);
            }

            // State 1 shows only the use label and state -1 only the expired icon. State 0 shows
            // both the use label and the will-expire icon. Any other value leaves all four
            // optional views hidden.
            if (info.expireState3() == 1) {
                tvToUse.setVisibility(View.VISIBLE);
            } else if (info.expireState3() == -1) {
                showExpiredIcon(imgExpired);
            } else if (info.expireState3() == 0) {
                tvToUse.setVisibility(View.VISIBLE);
                imgWillExpired.setVisibility(View.VISIBLE);
                showValidBackground(rlCouponRight);
            }
        }
    }

    private void showExpiredIcon(ImageView imgExpired) {
        imgExpired.setImageResource(R.drawable.user_icon_overdue_cn);
        imgExpired.setVisibility(View.VISIBLE);
    }

    private void showValidBackground(RelativeLayout imgValid) {
        imgValid.setBackgroundResource(R.drawable.qz_coupon_right);
    }

    // Static join point parts used by the sensor-data aspect advice
    private static JoinPoint.StaticPart sensorDataOneJoinPoint = null;
    /**
     * Static parts are filled once at class load by initJoinPoints. trackSensorDataOne and
     * trackSensorDataType rely on them being set before first use.
     */
    private static JoinPoint.StaticPart sensorDataTypeJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Each static part describes a method execution by name, declaring class, parameter types and
     * names, and void return. The two are paired with the one-argument and two-argument tracking
     * helpers.
     */
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("PoMyCouponActivity.java", PoMyCouponActivity.class);
        sensorDataOneJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.setting.PoMyCouponActivity", "java.lang.String", "click", "", "void"), 421);
        sensorDataTypeJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.setting.PoMyCouponActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 424);
    }

    /**
     * Starts the screen with no extras, since the list is always fetched from the server.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PoMyCouponActivity.class);
        context.startActivity(starter);
    }

    /**
     * Works like trackSensorDataType, but the join point carries only the click name and is sent
     * to the one-argument advice.
     */
    private void trackSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataOneJoinPoint, this, this, click);
            AspectUtils.aspectOf().onPoMyCouponActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // with no wrapping, while no checked exception is declared. The RuntimeException return
        // type only lets callers write "throw".
        throw (T) thrown;
    }

}
