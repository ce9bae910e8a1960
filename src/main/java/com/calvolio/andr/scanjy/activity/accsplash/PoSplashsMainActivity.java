/*
 * Runs the splash screen: it steps through first-launch consent and permissions, sets up SDKs, and
 * then routes to the next screen. onCreate binds the layout and lets initView start the presenter.
 * checkPrivacyAndPermission then picks the privacy page, the permission tips dialog or the phone
 * permission check. startPhone and startPhoneFailed both call checkWritePermission, and startWrite
 * and startWriteFailed both call initAppData. initAppData sets up the SDKs only while the shared
 * config's init flag is unset, saves the user info and calls checkUserAndNavigate. That method
 * waits 800 ms, opens the guide, main, login or advert page, and finishes this activity.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.crashreport.CrashReport;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;
import com.calvolio.andr.user.login.UserLoginV2Activity;
import com.calvolio.rongcloud.WDRCContext;

/**
 * Abstract: a subclass must supply initSpecificData, which runs inside the one-time SDK setup in
 * initAppData.
 */
public abstract class PoSplashsMainActivity extends MyBaseActivity implements SplashView {
    private static final String simpleName = PoSplashsMainActivity.class.getSimpleName();
    /**
     * Holds this instance; it is used as the context for launches, binding, the presenter and
     * finishing.
     */
    private PoSplashsMainActivity activity;
    private WDCustomDialogFrg permissionDialog;
    private SplashPresenter presenter;
    /**
     * Read from the launching intent's "extra_flag"; when true, the R.string.wd_login_other_dev
     * toast is shown on entry.
     */
    private boolean loginOnOtherDevice;
    /**
     * Set by initView when this activity was only brought to the front; initAppData then stops
     * after the wake-up lookup, so setup and navigation are not repeated.
     */
    private boolean skipInit = false;

    @BindView(R.id.img_text)
    ImageView mImgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        skipInit = false;
        setContentView(R.layout.po_activity_splash);
        // Binding must follow setContentView so the binding can find R.id.img_text in the inflated
        // layout.
        ButterKnife.bind(activity);
        ARouter.getInstance().inject(this);
        initView();
        checkPrivacyAndPermission();
    }

    /**
     * Data initialization
     */
    private void initView() {
        // When the launching intent says an existing activity was only brought to the front, this
        // instance closes itself. skipInit stops initAppData from running the full startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            skipInit = true;
            appManager.finishActivity(activity);
            return;
        }
        loginOnOtherDevice = getIntent().getBooleanExtra("extra_flag", false);
        if (loginOnOtherDevice) {
            showToastByID(R.string.wd_login_other_dev);
        }

        // Every other activity tracked by appManager is closed, leaving this splash as the only
        // one before routing.
        appManager.finishAllActivityExcept(activity);
        presenter = new SplashPresenterImpl(activity, activity);
        presenter.start3();
    }

    /**
     * Checks whether the user is logged in and navigates to the next page
     */
    private void checkUserAndNavigate() {
        // A user counts as logged in only when stored info exists and its accessToken is
        // non-empty; the token and id reach the presenter only if initView created one.
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
            if (presenter != null) {
                presenter.setAccessToken(userInfo.accessToken);
                presenter.setUserId(userInfo.userId);
            }
            setSensorDataLogin(userInfo.userId);
        } else {
            // Not logged in: phone info is requested from the one-key login SDK, and the status
            // code it returns is only logged.
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int i, String s) {
                    WDL.i("vv", "getPhoneInfo code=" + i);
                }
            });

            //未登录
            try {
                // Failures while clearing cached data are logged and swallowed so the delayed
                // navigation below is still posted.
                appManager.clearCacheData();
            } catch (Exception e) {
                WDL.e(simpleName, "run: ", e);
            }

        }
        // After 800 ms, if no loading-page ad is configured: a first guide run opens the guide
        // (wd_first_open_guide defaults to true), a stored token opens main, and no token opens
        // login. If an ad is configured, the advert page opens. userInfo is the value read above,
        // not a fresh read.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                //未配置启动页广告时，根据引导与登录状态跳转
                if (TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_zh_ad)) {
                    boolean bIsFirst = WDPreferenceUtils.getPrefBoolean("wd_first_open_guide", true);
                    if (bIsFirst) {
                        UserLoginSelectActivity.launch(activity);
                    } else {
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
                            MainActivity.start(activity);
                        } else {
                            UserLoginV2Activity.start(activity, false, true);
                        }
                    }
                } else {
                    //开屏页面
                    PoAccAdvertActivity.start(activity);
                }
                // Finishing after the launch keeps the splash out of the back stack whichever page
                // was opened.
                finish();
            }
        }, 800);
    }

    /**
     * 闪退收集
     */
    private void initCrashReport() {
        // The third argument is the crash SDK's debug switch, taken from
        // WDDebugConfig.ServerFinal_debug.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", WDDebugConfig.ServerFinal_debug);
    }

    /**
     * Privacy policy and permission policy
     */
    private void checkPrivacyAndPermission() {

        // Both prefs default to true, so a fresh install starts at the privacy step. Example:
        // privacy already accepted (false) and permission tips unseen (true) shows the tips
        // dialog. When both are false, the phone permission check runs directly.
        boolean firstPrivacy = WDPreferenceUtils.getPrefBoolean("wd_privacy", true);
        boolean firstPermission = WDPreferenceUtils.getPrefBoolean("wd_privacy_per", true);
        if (firstPrivacy) {
            showPrivacyDialog();
        } else if (firstPermission) {
            showPermissionTipsDialog();
        } else {
            checkPhonePermission();
        }
    }

    /**
     * Data initialization
     */
    private void initAppData() {
        // The wake-up lookup runs even when skipInit is set, so link data on a resumed launch is
        // still read; its exceptions are only logged. The do/while(false) runs the call exactly
        // once.
        try {
            do {
                OpenInstall.getWakeUp(getIntent(), wakeUpListener);
            } while (false);
        } catch (Exception e) {
            WDL.e(simpleName, e.getMessage());
        }

        if (skipInit) return;

        WDCommonUtil.initExceptionUserInfo();

        WDAppConfigsInfo.getInstance().initConfig();

        // The flag is set before the SDK calls, so later passes here skip the mob, specific, Rong
        // Cloud, crash, OpenInstall and logger setup while it stays set.
        boolean isConfigInit = WDAppConfigsInfo.getInstance().isInit();
        if (!isConfigInit) {
            WDAppConfigsInfo.getInstance().setInit(true);
            //init mob sdk
            initMobSdk();
            initSpecificData();
            //init rongCloud
            initRongCloud();
            //init crash
            initCrashReport();
            //init openinstall
            initOpenInstall();
            //init logger
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        initLogConfigure();
                    } catch (Exception e) {
                        WDL.e(simpleName, "initLogConfigure: ", e);
                    }
                }
            });
        }
        WDCommonUtil.getSystemConfigs();

        //set user info
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // The analytics anonymous id is attached to the user info before it is saved, both as JSON
        // and as the object.
        userInfo.anonymousId = SensorsTrackUtils.getInstance().getAnonymousId();
        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);

        // Navigation happens only at the end of initAppData, after both storage permission
        // outcomes.
        checkUserAndNavigate();
    }

    /**
     * Log init
     */
    private void initLogConfigure() {
        initLogger();
    }

    /**
     * Log initialization
     */
    private void initLogger() {
        // Logger tag "Scan": headers show one method line after an offset of one stack frame,
        // logging is at full level, and the folder is WDFileContants.LOG.
        Settings settings = Logger.init("Scan");
        settings.methodCount(1);
        settings.logLevel(LogLevel.FULL);
        settings.methodOffset(1);
        settings.logFolder(WDFileContants.LOG);
    }

    /**
     * opensinstall
     */
    private void initOpenInstall() {
        OpenInstall.init(this);//初始化
    }

    /**
     * init specific data
     */
    protected abstract void initSpecificData();

    @Override
    protected void startPhone() {
        super.startPhone();
        // A granted phone permission goes straight on to the storage permission check.
        checkWritePermission();
    }

    @Override
    protected void startPhoneFailed() {
        super.startPhoneFailed();
        checkWritePermission();
        // A denied phone permission still continues to the storage check, but resetting
        // wd_privacy_per to true makes the next launch show the tips dialog again.
        WDPreferenceUtils.setPrefBoolean("wd_privacy_per", true);
    }

    @Override
    protected void startWrite() {
        super.startWrite();
        //安装登录后渠道统计
        boolean firstOpenApp = WDPreferenceUtils.getPrefBoolean("wd_first_open_app", true);
        if (firstOpenApp) {
            SensorsTrackUtils.getInstance().setInstallation();
            WDPreferenceUtils.setPrefBoolean("wd_first_open_app", false);
            setSensorUserInfo();
        }
        initAppData();
    }

    @Override
    protected void startWriteFailed() {
        super.startWriteFailed();
        // Startup continues even without storage permission; only the tips flag is reset so the
        // dialog returns next launch.
        initAppData();
        WDPreferenceUtils.setPrefBoolean("wd_privacy_per", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpListener = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance gets a new intent, the wake-up data is read from that intent
        // instead of the one the activity was first started with.
        try {
            OpenInstall.getWakeUp(intent, wakeUpListener);
        } catch (Exception e) {
            WDL.e(simpleName, e.getMessage());
        }
    }


    //唤醒时回调此方法，获取动态渠道数据
    com.fm.openinstall.listener.AppWakeUpAdapter wakeUpListener = new com.fm.openinstall.listener.AppWakeUpAdapter() {
        @Override
        public void onWakeUp(com.fm.openinstall.model.AppData wakeUp) {
            // A null result has nothing to store.
            if (wakeUp == null) {
                return;
            }
            //获取渠道数据
            String channelCode = wakeUp.getChannel();
            //获取绑定数据
            String data = wakeUp.getData();
            WDL.d(WDBaseActivity.WD_TAG, "getWakeUp : wakeupData = " + data);
            // Only non-empty bound data is saved under openinstall_bizpay, so an empty wake-up
            // never overwrites a stored value.
            if (!TextUtils.isEmpty(data)) {
                WDPreferenceUtils.setPrefString("openinstall_bizpay", data);
            }
        }

        @Override
        public void onWakeUpFinish(com.fm.openinstall.model.AppData appData, com.fm.openinstall.model.Error error) {
            super.onWakeUpFinish(appData, error);
            WDL.d(WDBaseActivity.WD_TAG, "getWakeUp : appData = " + appData + " error = " + error);
        }
    };


    /**
     * Privacy Policy dialog
     */
    private void showPrivacyDialog() {
        PoPrivacyDialogActivity.start(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 101 moves the consent flow on; any other result leaves it
        // stopped on this screen. The tips flag picks the dialog or the phone check, as in
        // checkPrivacyAndPermission.
        if (resultCode == RESULT_OK && requestCode == 101) {
            boolean firstPermission = WDPreferenceUtils.getPrefBoolean("wd_privacy_per", true);
            if (firstPermission) {
                showPermissionTipsDialog();
            } else {
                checkPhonePermission();
            }
        }
    }

    /**
     * Initialize Rong Cloud
     */
    private void initRongCloud() {
        ApplicationInfo appInfo = this.getApplicationContext().getApplicationInfo();
        String myPid = null;
        // Rong Cloud is set up only when the app's package name can be read and is non-empty.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
            myPid = appInfo.packageName;
        }

        if (!TextUtils.isEmpty(myPid)) {
            //初始化融云
            WDRCContext.getInstance().init(true);
        }
    }

    /**
     * Shared registration
     */
    private void initMobSdk() {
        com.mob.MobSDK.init(activity, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * Prompt permission dialog
     */
    private void showPermissionTipsDialog() {
        // Back and outside touches cannot dismiss the dialog, so one of its two buttons must be
        // used. Both buttons do the same thing: they log the same event, mark the tips as seen and
        // move on to the phone permission check.
        permissionDialog = new WDCustomDialogFrg.Builder(this)
                .view(R.layout.po_dialog_permission_tips)
                .widthScale(0.9f)
                .cancelBackout(false)
                .cancelTouchout(false)
                .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        setSensorDataOne("PNSplashPerKnowClick");

                        // Clearing wd_privacy_per means later launches go straight to the phone
                        // permission check.
                        WDPreferenceUtils.setPrefBoolean("wd_privacy_per", false);
                        permissionDialog.dismissAllowingStateLoss();
                        //检测权限
                        checkPhonePermission();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .addViewOnclick(R.id.tv_no, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        setSensorDataOne("PNSplashPerKnowClick");

                        WDPreferenceUtils.setPrefBoolean("wd_privacy_per", false);
                        permissionDialog.dismissAllowingStateLoss();
                        //检测权限
                        checkPhonePermission();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .build();
        permissionDialog.show(getSupportFragmentManager());
    }

    /**
     * Set registration channels
     */
    private void setSensorUserInfo() {
        // Channel properties: the market name comes from the app's utm source and the platform is
        // fixed to "Scan".
        SensorUserInfo sensorUserInfo = new SensorUserInfo();
        sensorUserInfo.marketName = WDApplication.getInstance().getmUtmSource();
        sensorUserInfo.platform = "Scan";
        SensorsTrackUtils.getInstance().setUserInfo(sensorUserInfo);
    }

    /**
     * The presenter is built directly in initView and kept in the field, so nothing is stored
     * here.
     */
    @Override
    public void setPresenter(SplashPresenter presenter) {

    }

    @Override
    public void checkFinishing() {
        if (isFinishingActivity())
            return;
    }

    // Body is woven in by the AspectUtils aspect.
    private void setSensorDataOne(String click) {

    }

    // Body is woven in by the AspectUtils aspect.
    private void setSensorDataLogin(String loginUserId) {

    }

}
