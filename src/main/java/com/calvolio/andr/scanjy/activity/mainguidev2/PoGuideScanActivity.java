/*
 * Shows a scan-style guide screen with a book image, an animated scan view, and then a blurred
 * overlay with a loading dialog, before it opens the quiz content chooser and finishes. The book
 * image is a remote mock image from the stored scan info, or else a drawable picked by the user's
 * grade label. onCreate fills the views, starts the scan animation and calls loadUserDetail. Once
 * that request ends, successful results are first saved on a worker thread, and then
 * showLoadingThenOpenQuiz runs. That method chains two 2000 ms UI-thread delays, each stopped if
 * the activity is finishing. Analytics events go through an AspectJ aspect, using join points
 * built in static initializers.
 */
package com.calvolio.andr.scanjy.activity.mainguidev2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.view.ScanView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoadingScan;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import io.alterac.blurkit.BlurLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoGuideScanActivity extends MyBaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated view binding,
     * and they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_book)
    ImageView mImgBook;
    @BindView(R.id.scan_view)
    ScanView mScanView;
    @BindView(R.id.blurLayout)
    BlurLayout blurLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_guide_scan);
        // This must follow setContentView so the binding finds all four views in the inflated
        // layout, because every later step in this class reads those fields.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        setSensorDataType("PNScanMainView", "1");
        BookScanDetectionRsp.ResultBean scanInfo = WDAppConfigsInfo.getInstance().getScanInfo();
        // The remote image is used only when scan info exists, has at least one hit, and the first
        // hit's mock image is non-empty; otherwise the user's grade label picks a bundled
        // drawable.
        if (scanInfo != null && scanInfo.hitRets.size() > 0 && !TextUtils.isEmpty(scanInfo.hitRets.get(0).hitMockImage)) {
            WDCommonUtil.showImage(mImgBook, scanInfo.hitRets.get(0).hitMockImage, 0);
        } else {
            String gradeDisplay = WDApplication.getInstance().getUserInfo().getGradeDisplay();
            // The labels up to 六年级, plus 其他 and the empty string, all map to wd_guide1, while each
            // remaining listed label gets its own drawable; any unlisted label falls to
            // wd_scan_default_book_bg.
            switch (gradeDisplay) {
                case "一年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "二年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "三年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "四年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "五年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "六年级":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "七年级":
                    mImgBook.setImageResource(R.drawable.wd_guide2);
                    break;
                case "高一":
                    mImgBook.setImageResource(R.drawable.wd_guide5);
                    break;
                case "高二":
                    mImgBook.setImageResource(R.drawable.wd_guide6);
                    break;
                case "高三":
                    mImgBook.setImageResource(R.drawable.wd_guide7);
                    break;
                case "九年级":
                    mImgBook.setImageResource(R.drawable.wd_guide4);
                    break;
                case "八年级":
                    mImgBook.setImageResource(R.drawable.wd_guide3);
                    break;
                case "其他":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                case "":
                    mImgBook.setImageResource(R.drawable.wd_guide1);
                    break;
                default:
                    mImgBook.setImageResource(R.drawable.wd_scan_default_book_bg);
                    break;
            }
        }
        // The blur overlay stays hidden while scanning, and showLoadingThenOpenQuiz later swaps it
        // in place of the scan view.
        blurLayout.setVisibility(View.GONE);
        mScanView.setCornerColor(Color.parseColor("#45d5e5"));
        mScanView.setLineSpeed(3000);
        mScanView.setLineColor(Color.parseColor("#45d5e5"));
        mScanView.startScan();
        mScanView.setVisibility(View.VISIBLE);
        // The request starts last, after the views are set up, because each of its outcomes leads
        // to showLoadingThenOpenQuiz, which changes mScanView and blurLayout.
        loadUserDetail();
    }

    @Override
    protected void onDestroy() {
        // This dismisses a loading dialog still open if the activity is destroyed during the
        // second delay of showLoadingThenOpenQuiz; any failure is only logged, so super.onDestroy
        // still runs.
        try {
            // 销毁Dialog
            WDProgressDialogLoadingScan.dismissDialog();
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For the toolbar up button, the back event is logged, the screen finishes, and the click
        // is tracked before returning true, so the superclass never handles it.
        if (id == android.R.id.home) {
            setSensorDataOne("PNScanBackClick");
            finish();
            // 给顶部button添加sensorsdata埋点
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items go to the superclass first, and its result is returned only after the click
        // has been tracked.
        boolean ret = super.onOptionsItemSelected(item);
        // 给顶部button添加sensorsdata埋点
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive while the fields are unbound.
        if (mScanView != null) {
            mScanView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScanView != null) {
            mScanView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blurring is paused when the screen stops, and no lifecycle method here restarts it;
        // startBlur is called only in showLoadingThenOpenQuiz.
        if(blurLayout!=null){
            blurLayout.pauseBlur();
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PoGuideScanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 加载UserDetail信息
     */
    private void loadUserDetail() {
        // The logged-in user's id is sent as both target and requester, so the request asks for
        // the current user's own details.
        Map<String, String> params = new HashMap();
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showLoadingThenOpenQuiz();
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                // Every outcome ends in showLoadingThenOpenQuiz.
                if (response.isSuccessful()) {
                    UserDetailResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // On success the quiz is opened only after the user info is saved,
                            // from the worker thread. A failed save is logged and the quiz is
                            // still opened.
                            saveUserInfoAsync(rsp.result);
                        } else {
                            showLoadingThenOpenQuiz();
                        }
                    } else {
                        showLoadingThenOpenQuiz();
                    }
                } else {
                    showLoadingThenOpenQuiz();
                }
            }
        });
    }

    /**
     * 保存用户信息到本地
     */
    private void saveUserInfoAsync(final UserDetailResponse.UserDetailInfo result) {
        // Saving runs through post2WorkRunnable, off the UI thread; calling
        // showLoadingThenOpenQuiz from there works because that method only posts delayed work to
        // the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    //保存UserDetailInfo到本地
                    WDUserBasicDetailInfo userDetailInfo = WDCommonUtil.saveUserInfoByNet(result);
                    // The detail object returned by the save is serialized with Gson, and the JSON
                    // is stored together with the object itself.
                    String gson = new Gson().toJson(userDetailInfo);
                    WDCommonUtil.saveSimpleUserInfo(gson, userDetailInfo);
                    showLoadingThenOpenQuiz();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "getMyBasicInfo run: ", e);
                    showLoadingThenOpenQuiz();
                }
            }
        });
    }

    /**
     * 显示加载，然后做匹配
     */
    private void showLoadingThenOpenQuiz() {
        // The first 2000 ms delay keeps the scan animation on screen; the finishing check skips
        // all view and dialog work if the user has already left.
        WDApplication.post2UIDelayed(() -> {
            if (isFinishingActivity()) {
                return;
            }
            // The scan view is hidden and the blurred overlay shown in its place, with the loading
            // dialog created and shown on top.
            mScanView.setVisibility(View.GONE);
            blurLayout.setVisibility(View.VISIBLE);
            blurLayout.lockView();
            blurLayout.startBlur();
            WDProgressDialogLoadingScan.createDialog(PoGuideScanActivity.this, false).show();
            // 模拟匹配过程
            WDApplication.post2UIDelayed(() -> {
                if (isFinishingActivity()) {
                    return;
                }
                WDProgressDialogLoadingScan.dismissDialog();
                QuizChooseLearnContentV2Activity.start(PoGuideScanActivity.this, WDAppConfigsInfo.getInstance().getScanInfo(), null, null);
                finish();
            }, 2000L);
        }, 2000L);
    }

    /**
     * sensors data埋点
     */
    private void setSensorDataType(String click, String type) {
        try {
            // A join point is built from the static part and both arguments and passed to the
            // aspect; anything thrown is rethrown unchanged through sneakyThrow.
            AspectUtils.aspectOf().onPoGuideScanActivityType(Factory.makeJP(sensorDataTypeJoinPoint, this, this, click, type));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * This is set once by initJoinPoints in the static block below, during class initialization,
     * so it is ready before any instance calls setSensorDataType.
     */
    private static JoinPoint.StaticPart sensorDataTypeJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PoGuideScanActivity.java", PoGuideScanActivity.class);
        // This describes setSensorDataType as a private method execution, taking two String
        // parameters named click and type and returning void.
        sensorDataTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainguidev2.PoGuideScanActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 262);
    }

    /**
     * sensors data埋点
     */
    private void setSensorDataOne(String click) {
        try {
            AspectUtils.aspectOf().onPoGuideScanActivityOne(Factory.makeJP(sensorDataOneJoinPoint, this, this, click));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * This is set once by initJoinPoints2 during class initialization, before setSensorDataOne can
     * run.
     */
    private static JoinPoint.StaticPart sensorDataOneJoinPoint;

    static {
        initJoinPoints2();
    }

    private static void initJoinPoints2() {
        Factory factory = new Factory("PoGuideScanActivity.java", PoGuideScanActivity.class);
        // This matches initJoinPoints, but for setSensorDataOne and its single String parameter
        // named click.
        sensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainguidev2.PoGuideScanActivity", "java.lang.String", "click", "", "void"), 259);
    }

    // rethrows whatever the aspect throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass without a throws clause; the method
        // never returns, and its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
