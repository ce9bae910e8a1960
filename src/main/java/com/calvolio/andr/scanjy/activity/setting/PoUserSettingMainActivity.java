/*
 * Settings screen for the signed-in user: change password, open the log-off screen, clear on-disk
 * caches, open the app's store page, view the about page and sign out. ButterKnife binds the
 * toolbar and rows in onCreate. initView then gives the toolbar a tap counter that opens a debug
 * dialog after five quick taps. Row clicks arrive in onViewClicked, which hands each one to a
 * helper or a screen launcher. Sign-out is a chain: a yes/no dialog, then logOut, which notifies
 * the server, waits, tears down the messaging and calling clients and restarts at the splash
 * screen. The class is abstract and exposes onLogout as a hook.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.accsplash.PoSplashsMainActivity;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置主界面
 */
public abstract class PoUserSettingMainActivity extends MyBaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; besides acting as the action bar, it carries the tap
     * counter that initView attaches.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    //修改密码
    @BindView(R.id.rl_change_pwd)
    RelativeLayout mRlChangePwd;
    @BindView(R.id.tv_change_pwd)
    TextView mTvChangePwd;

    private int clickCount = 0;// 连续点击次数
    private long lastClickTime = 0;// 上次点击时间
    /**
     * Compared with <=, so a gap of exactly 500 ms still counts as a consecutive tap.
     */
    private long clickIntervalMs = 500;// 两次点击间隔不能超过500ms

    /**
     * Kept across calls so later tap sequences reuse one dialog instead of stacking new ones.
     */
    AlertDialog debugDialog;

    /**
     * Hook run at the start of logOut, after the loading dialog appears and before third-party
     * login data is cleared and the server is told; empty here, so subclasses add their own
     * sign-out work.
     */
    public void onLogout() {
    }

    /**
     * Must run after ButterKnife.bind in onCreate, since it dereferences mToolbar.
     */
    private void initView() {
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Example: taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5, and the fifth
                // opens the debug dialog. Any gap over 500 ms resets the count to 1. The first tap
                // always resets, because lastClickTime starts at 0.
                long currentTimeMills = System.currentTimeMillis();
                // 判断是否连续点击
                if (currentTimeMills - lastClickTime <= clickIntervalMs) {
                    // 如果是连续点击,则记录连续次数
                    clickCount++;
                    if (clickCount >= 5) {
                        // The upper bound fires the dialog only when the count reaches exactly 5,
                        // so further rapid taps do nothing until a pause resets the counter.
                        if (clickCount < 6) {
                            showDebugDialog();
                        }
                    }
                } else {
                    // 如果停顿时间超过间隔,就表示是一次全新的点击
                    clickCount = 1;
                }
                // Updated on every tap, so the window is measured from the previous tap rather
                // than from the first of the run.
                lastClickTime = currentTimeMills;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //进入界面更新一次用户信息
        WDApplication.getInstance().getUserInfo();
    }

    @OnClick({R.id.rl_change_pwd, R.id.tv_log_out, R.id.rl_logoff, R.id.rl_clear, R.id.rl_support, R.id.rl_about})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                // The password row only acts for standard accounts; for any other account the
                // click is ignored. canPwdInitial is passed on to the password screen unchanged.
                UserDetailResponse.UserDetailInfo userDetailInfo = WDApplication.getInstance().getUserInfo();

                // 仅标准账号可修改密码
                if (userDetailInfo.standardAccount) {
                    PoChangePwdActivity.start(this, userDetailInfo.canPwdInitial);
                }

                break;
            case R.id.rl_logoff:
                PoLogOffActivity.launch(PoUserSettingMainActivity.this);
                break;
            case R.id.tv_log_out://退出登录
                // Sign-out is not immediate: the confirmation dialog decides whether logOut runs.
                showYesNoDialog();

                break;
            case R.id.rl_clear://清除缓存
                clearCache();
                break;
            case R.id.rl_support: //跳转应用市场
                jumpToMarket();
                break;
            case R.id.rl_about: //关于
                PoAboutActivity.start(PoUserSettingMainActivity.this);
                break;

        }
    }

    private void clearCache() {
        // Both branches below post a delayed runnable that dismisses this loading dialog.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        try {
            // Sizes are summed before anything is deleted, since measuring afterwards would report
            // nothing. The same seven folders are measured and then cleaned. An empty formatted
            // total selects the nothing-to-clear message.
            final String needClearSize = WDFileUtil.formetFileSize(WDFileUtil.getFolderSize(new File(WDFileContants.LOG_PATH)) + WDFileUtil.getFolderSize(new File(WDFileContants.HTTPCACHE)) +
                    WDFileUtil.getFolderSize(new File(WDFileContants.FilePathTmp)) + WDFileUtil.getFolderSize(new File(WDFileContants.FilePathPic)) +
                    WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVoice)) + WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVideo)) +
                    WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVoiceAgora)));

            // 清除本地缓存的临时文件和视频或者是图片
            WDFileUtil.cleanCustomCache(WDFileContants.LOG_PATH);
            WDFileUtil.cleanCustomCache(WDFileContants.HTTPCACHE);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathTmp);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathPic);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVoice);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVideo);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVoiceAgora);

            // The 1000 ms delay keeps the loading dialog up briefly even when deletion is instant.
            // The toast shows the freed size followed by the success text.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDProgressDialogLoading.dismissDialog();
                    if (!TextUtils.isEmpty(needClearSize)) {
                        showToastByStr(needClearSize + getString(R.string.po_clear_cache_sucess));
                    } else {
                        showToastByStr(getString(R.string.po_clear_cache_no));
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // An exception while measuring or cleaning skips the remaining folders; after 500 ms
            // the user sees the nothing-cleared message.
            WDL.e(WDBaseActivity.WD_TAG, "clearCache: ", e);
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.po_clear_cache_no));
                }
            }, 500);
        }
    }

    private void jumpToMarket() {
        try {
            // Opens this app's own listing through the market: scheme, built from the package
            // name; NEW_TASK lets the store start in its own task.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles market: links, the click is only logged.
            WDL.e(WDBaseActivity.WD_TAG, "updateAndExitApp: jumpMarket", e);
        }
    }

    private void logOut() {
        // This dialog stays up until the finally block after app exit, about 1.5 s later.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        onLogout();

        //清除本地保存的第三方登录的用户授权信息
        WDCommonUtil.setThirdLoginInfo("", "");

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // The logout request is sent without waiting for its answer. A failure is only logged and
        // the response is ignored, so local sign-out goes ahead either way.
        WDMainHttp.getInstance().postLogout(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postLogOut onFailure: ", t);
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }
        });

        // Teardown starts 1500 ms later whether or not the logout request has completed.
        WDApplication.post2UIDelayed(() -> {
            WDAppManager.getAppManager().AppExit(PoUserSettingMainActivity.this, true, () -> {
                // The teardown steps share one try, so an exception in one skips the rest. The
                // finally block still dismisses the dialog and navigates to the splash screen.
                try {
                    // 应用退出时相关初始化
                    WDAppConfigsInfo.getInstance().initConfig();
                    WDRCContext.getInstance().logout();
                    WDRCContext.clearListeners();
                    AgoraCallClient.getInstance().destory();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 跳转
                    WDProgressDialogLoading.dismissDialog();
                    // Starts the splash activity with extra_flag false, then asks the app manager
                    // to finish all activities except PoSplashsMainActivity.
                    Intent intent1 = new Intent(PoUserSettingMainActivity.this, AccSplashsActivity.class);
                    intent1.putExtra("extra_flag", false);
                    startActivity(intent1);

                    WDAppManager.getAppManager().finishAllActivityExcept(PoSplashsMainActivity.class);
                }
            });

        }, 1500);
    }

    private void showDebugDialog() {
        showToastByStrForTest(WDAppInfo.getVersionCode(this) + "--设备id:" + WDCommonUtil.getPhoneDeviceId());
        // The current flags are read on every call but used only when the dialog is first built. A
        // reused dialog keeps the checkbox state it last showed.
        final boolean tawIsDebug = WDDebugConfig.getToast_IsDebug();
        final boolean logIsDebug = WDDebugConfig.getLog_IsDebug();

        // The version and device id toast appears on every fifth tap. The dialog is built on the
        // first call and shown again on later calls.
        if (debugDialog == null) {
            debugDialog = new AlertDialog.Builder(this).setTitle("调试模式").setMultiChoiceItems(new String[]{"测试Toast", "打印日志"}, new boolean[]{tawIsDebug, logIsDebug},
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // which is the checkbox index: 0 sets the test-toast flag and 1 the
                            // log flag. Changes apply at once, and Cancel does not undo them.
                            switch (which) {
                                case 0:
                                    WDDebugConfig.setToast_IsDebug(isChecked);
                                    break;
                                case 1:
                                    WDDebugConfig.setLog_IsDebug(isChecked);
                                    break;
                                default:
                                    break;
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
            // show() has already returned the displayed dialog; touching outside it no longer
            // dismisses it.
            debugDialog.setCanceledOnTouchOutside(false);
        } else if (!debugDialog.isShowing()) {
            debugDialog.show();
        }

    }

    private void showYesNoDialog() {
        // Button roles are crossed: the OK slot carries the cancel label and the cancel slot the
        // confirm label. The confirm-labelled button therefore fires doCancle, which runs logOut,
        // while doConfirm does nothing.
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(PoUserSettingMainActivity.this);
        builder.setMessage(getString(R.string.user_log_out_tip)).setOkStr(getString(R.string.wd_cancel_dialog)).setCancelStr(getString(R.string.wd_confirm_dialog));
        builder.setListener(new WDProDialog4YesNo.ClickListenerInterface() {

            @Override
            public void doConfirm() {

            }

            @Override
            public void doCancle() {
                logOut();
            }
        });
        WDProDialog4YesNo myDialog = builder.build();
        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 321 refreshes the user info; other codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 321:
                    // 返回后刷新用户信息
                    WDApplication.getInstance().getUserInfo();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before ButterKnife.bind looks up views, and binding
        // must precede the toolbar setup and initView, which use mToolbar.
        setContentView(R.layout.po_user_activity_setting);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.wd_setting));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }
}
