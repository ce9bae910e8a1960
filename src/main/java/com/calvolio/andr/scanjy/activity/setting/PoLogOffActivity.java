/*
 * Runs a three-panel account-cancellation flow: a notice panel, a password panel and a success
 * panel, with only one shown at a time. Tapping next swaps the notice for the password panel.
 * Confirming posts the trimmed password with the user id, and a body code of 200 shows the success
 * panel and starts a countdown; any other outcome shows a message dialog. When the countdown ends,
 * or back is pressed while it runs, logout() ends the session and restarts at the splash screen. A
 * non-null countdownTimer is the shared sign that cancellation already succeeded.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注销账号
 */
public class PoLogOffActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rela_know)
    RelativeLayout mRelaKnow;

    @BindView(R.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.tv_pwd_forgot)
    TextView mTvPwdForgot;
    @BindView(R.id.tv_logoff_confirm)
    TextView mTvLogoffConfirm;
    @BindView(R.id.rela_pwd)
    RelativeLayout mRelaPwd;

    @BindView(R.id.tv_succ_tip_11)
    TextView mTvSuccTip11;
    @BindView(R.id.tv_succ_time)
    TextView mTvSuccTime;
    @BindView(R.id.rela_succ)
    RelativeLayout mRelaSucc;

    /**
     * Non-null only between startCountdown and cancelCountdown; onBackPressed reads it to choose
     * between logging out and a normal back.
     */
    private PoLogOffCountdownTimer countdownTimer;

    /**
     * Shows errorMsg in a one-button dialog whose confirm does nothing beyond closing it.
     */
    private void showMessageDialog(String errorMsg) {
        WDProDialog4Yes dialog = new WDProDialog4Yes.Builder(this)
                .setMessage(errorMsg)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Shows a loading dialog, clears stored third-party login info and fires a logout request,
     * then exits the app's activities after a delay. In the exit callback, the finally block runs
     * even if config reset or session teardown throws. So the loading dialog is always dismissed,
     * the splash screen started with extra_flag false, and every other activity finished.
     */
    private void logout() {
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDCommonUtil.setThirdLoginInfo("", "");
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The response is ignored and a failure is only logged; the delayed exit below is
        // scheduled either way.
        WDMainHttp.getInstance().postLogout(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postLogOut onFailure: ", t);
            }
        });
        // Scheduled 1500 ms later without waiting for the request above to complete.
        WDApplication.post2UIDelayed(() -> {
            WDAppManager.getAppManager().AppExit(PoLogOffActivity.this, true, () -> {
                try {
                    WDAppConfigsInfo.getInstance().initConfig();
                    WDRCContext.getInstance().logout();
                    WDRCContext.clearListeners();
                    AgoraCallClient.getInstance().destory();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    WDProgressDialogLoading.dismissDialog();
                    Intent intent = new Intent(PoLogOffActivity.this, AccSplashsActivity.class);
                    intent.putExtra("extra_flag", false);
                    startActivity(intent);
                    WDAppManager.getAppManager().finishAllActivityExcept(AccSplashsActivity.class);
                }
            });

        }, 1500L);
    }

    /**
     * An empty or whitespace-only password returns silently: no request, no dialog, no feedback.
     */
    private void submitCancellation() {
        String password = mEdtPwd.getText().toString().trim();
        //校验数据
        if (TextUtils.isEmpty(password)) {
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // Http ——> Request取消账号申请
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The channel value is a fixed literal sent with every request.
        params.put("channel", "C");
        params.put("pwd", password);

        WDMainHttp.getInstance().postCancellationApply(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success needs an HTTP success status, a non-null body and body code 200. For
                // example, HTTP 200 with body code 500 shows the body's codemsg; HTTP 200 with a
                // null body falls through to the HTTP code and message below.
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            showSuccessState();
                        } else {
                            showError(bean.code, bean.codemsg);
                        }
                        // In the body path the dialog is dismissed after the panel or the error is
                        // shown, then return skips the fallback below.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                //错误处理
                showError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // Any transport failure is reported with code -1 and the timeout tip text,
                // whatever the throwable was.
                WDProgressDialogLoading.dismissDialog();
                //错误处理
                showError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Only the message is displayed; nothing is shown once the activity is finishing, so no dialog
     * opens on a closing window.
     */
    private void showError(int netCode, String cdoeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showMessageDialog(cdoeMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_logoff);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.po_logoff_title));
        setSupportActionBar(mToolbar);

        // 初始化界面
        mRelaKnow.setVisibility(View.VISIBLE);
        mRelaPwd.setVisibility(View.GONE);
        mRelaSucc.setVisibility(View.GONE);

        // Falls back to a fixed contact when the config gives none; the success tip formats a
        // literal 5 and this contact.
        String contact = WDApplication.getInstance().getConfigsInfo().user_account_destory_contact;
        if (TextUtils.isEmpty(contact)) {
            contact = "+86-12345678900";
        }
        String tip11 = getString(R.string.po_logoff_succ_tips_11_x_y, String.valueOf(5), contact);
        mTvSuccTip11.setText(tip11);
    }

    /**
     * Cancelling here stops later ticks from touching views or starting logout after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    /**
     * Toolbar home goes through onBackPressed so the countdown case applies to it too; the item is
     * tracked on both paths.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * After success, back does not just close the screen: it stops the countdown and logs out at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (countdownTimer != null) {
            cancelCountdown();
            logout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Click wiring comes from the binding class, which routes these three ids here.
     */
    @OnClick({R.id.tv_logoff, R.id.tv_pwd_forgot, R.id.tv_logoff_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_logoff:
                // 点击下一步 -> 输入密码
                mRelaKnow.setVisibility(View.GONE);
                mRelaPwd.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pwd_forgot:
                // 点击忘记密码
                // 密码找回
                UserPwdForgetActivity.start(PoLogOffActivity.this, true);
                break;
            case R.id.tv_logoff_confirm:
                // 点击确认提交并校验密码
                submitCancellation();
                break;
        }
    }

    /**
     * Entering the success state is what starts the countdown, which makes the back button log
     * out.
     */
    private void showSuccessState() {
        mRelaKnow.setVisibility(View.GONE);
        mRelaPwd.setVisibility(View.GONE);
        mRelaSucc.setVisibility(View.VISIBLE);
        startCountdown();
    }

    /**
     * Each tick writes its value into the success time text; finishing hands off to logout.
     */
    private class PoLogOffCountdownTimer extends WDTickTick {

        public PoLogOffCountdownTimer(int initTime) {
            super(initTime);
        }

        @Override
        public void onTick(int tick) {
            String time = getString(R.string.po_logoff_succ_tips_2_x, String.valueOf(tick));
            mTvSuccTime.setText(time);
        }

        @Override
        public void onFinish() {
            // Clearing the field first means a back press during the delayed logout takes the
            // default back path instead of calling logout a second time.
            cancelCountdown();
            logout();
        }
    }

    /**
     * Cancelling first keeps a repeat call from leaving two timers running; the countdown starts
     * from 3.
     */
    private void startCountdown() {
        cancelCountdown();
        countdownTimer = new PoLogOffCountdownTimer(3);
        countdownTimer.start();
    }

    /**
     * Repeat calls after the first do nothing, so onDestroy, onBackPressed and onFinish can all
     * call it.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PoLogOffActivity.class);
        activity.startActivity(intent);
    }
}
