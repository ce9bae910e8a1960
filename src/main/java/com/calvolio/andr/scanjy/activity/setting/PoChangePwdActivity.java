/*
 * Lets the user either change an existing password (old plus new) or set a first password entered
 * twice; the boolean extra written by start picks the mode. Both text watchers call
 * updateConfirmState, which caches the two field values in oldPwd and newPwd and enables the
 * confirm view only when both are non-empty. The confirm view and the toolbar save item then read
 * those cached values and call submitChangePwd or submitSetupPwd. Each submit posts a form map
 * through WDMainHttp; on a body code of 200 it copies the token headers into the shared user info
 * on a worker thread, saves it as JSON, and finishes on the UI thread. Non-200 codes, HTTP errors
 * and network failures end in a one-button message dialog.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoChangePwdActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_old_tips)
    TextView mTvOldTips;
    @BindView(R.id.edt_old_pwd)
    EditText mEdtOldPwd;
    @BindView(R.id.img_pwd_old)
    ImageView mImgPwdOld;
    @BindView(R.id.tv_new_tips)
    TextView mTvNewTips;
    @BindView(R.id.edt_new_pwd)
    EditText mEdtNewPwd;
    @BindView(R.id.img_pwd_new)
    ImageView mImgPwdNew;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Set-first-password mode when true, read once in onCreate from the extra; it switches the
     * labels, decides which submit runs, and decides whether RESULT_OK is returned.
     */
    private boolean isSetPwd;
    /**
     * Cached by updateConfirmState on each edit of either field and null until the first edit, so
     * a submit before any typing returns early because TextUtils.isEmpty treats null as empty. In
     * set mode it holds the first entry of the new password.
     */
    private String oldPwd;
    private String newPwd;

    /**
     * Shows msg in a dialog unless isFinishingActivity reports true, so a network callback
     * arriving after the screen starts closing shows nothing.
     */
    private void showErrorTips(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        showMessageDialog(msg);
    }

    /**
     * Called from both watchers after every edit. Example: old "abc" and new "" leave the confirm
     * view unselected and disabled; typing one character into the new field enables it.
     */
    private void updateConfirmState() {
        oldPwd = mEdtOldPwd.getText().toString();
        newPwd = mEdtNewPwd.getText().toString();
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)) {
            mTvConfirm.setSelected(true);
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setSelected(false);
            mTvConfirm.setEnabled(false);
        }
    }

    /**
     * Sends the current password as pwd and the new one as npwd with the logged-in user id. A
     * loading dialog is shown first and dismissed on every response path and on failure.
     */
    private void submitChangePwd() {
        if (TextUtils.isEmpty(oldPwd)) return;
        if (TextUtils.isEmpty(newPwd)) return;
        WDProgressDialogLoading.createDialog(this, true)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("id", WDApplication.getInstance().getLoginUserId());
        params.put("pwd", oldPwd);
        params.put("npwd", newPwd);
        WDMainHttp.getInstance().postChangePwd(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // The headers are read before the body is checked; Headers.get gives null for a
                // header the response lacks, which replaces the empty-string default.
                if (response.isSuccessful()) {
                    String accessToken = "";
                    String refreshToken = "";
                    String tokenExpiresnIn = "";
                    String sTimeHeader = "";
                    Headers headers = response.headers();
                    if (null != headers) {
                        accessToken = headers.get("A-Token-Header");
                        refreshToken = headers.get("R-Token-Header");
                        tokenExpiresnIn = headers.get("A-Token-Expired-Header");
                        sTimeHeader = headers.get("S-Time-Header");
                    }

                    final WDBaseBeanJava dataBean = response.body();
                    if (dataBean != null) {
                        // Only body code 200 counts as success. The header values are copied to
                        // final locals so the worker Runnable can capture them.
                        if (dataBean.code == 200) {
                            final String finalAccessToken = accessToken;
                            final String finalRefreshToken = refreshToken;
                            final String finalTokenExpiresnIn = tokenExpiresnIn;
                            final String finalsTimeHeader = sTimeHeader;
                            // The user info is updated and saved off the UI thread, and
                            // finishWithSuccess is posted back to the UI thread because it shows a
                            // toast and finishes the activity.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
                                    info.accessToken = finalAccessToken;
                                    info.refreshToken = finalRefreshToken;
                                    if (!TextUtils.isEmpty(finalTokenExpiresnIn)) {
                                        // Long.valueOf parses the expiry header as a decimal long;
                                        // an empty or missing header leaves the stored value
                                        // unchanged.
                                        info.tokenExpiresnIn = Long.valueOf(finalTokenExpiresnIn);
                                    }

                                    // difference between local time and server time, in seconds
                                    if (!TextUtils.isEmpty(finalsTimeHeader)) {
                                        // The header is treated as server milliseconds. If the
                                        // device clock reads 1,000,010,000 and the header
                                        // 1,000,000,000, the stored value is 10,000 / 1000 = 10; a
                                        // device clock behind the server gives a negative number.
                                        info.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(finalsTimeHeader)) / 1000);
                                    }
                                    Gson gson = new Gson();
                                    // The whole info object is serialized with Gson and passed to
                                    // saveSimpleUserInfo together with the object itself.
                                    WDCommonUtil.saveSimpleUserInfo(gson.toJson(info), info);
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishWithSuccess();
                                        }
                                    });
                                }
                            });
                        } else {
                            showErrorTips(dataBean.code, dataBean.codemsg);
                        }

                        // On success this runs right after the worker job is posted, so the
                        // loading dialog closes before the save and finish complete; on a non-200
                        // code it runs after the error dialog is opened.
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        // A successful HTTP status with an empty body is reported with the HTTP
                        // code and status message.
                        showErrorTips(response.code(), response.message());
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showErrorTips(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                // Every transport failure, whatever the Throwable, is shown with the same
                // request-timeout text.
                showErrorTips(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Set mode: the callers have already checked that both fields are equal, so only newPwd is
     * sent as pwd, with the user id.
     */
    private void submitSetupPwd() {
        if (TextUtils.isEmpty(oldPwd)) return;
        if (TextUtils.isEmpty(newPwd)) return;
        WDProgressDialogLoading.createDialog(this, true)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("id", WDApplication.getInstance().getLoginUserId());
        params.put("pwd", newPwd);
        WDMainHttp.getInstance().postSetupPwd(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    String accessToken = "";
                    String refreshToken = "";
                    String tokenExpiresnIn = "";
                    String sTimeHeader = "";
                    Headers headers = response.headers();
                    if (null != headers) {
                        accessToken = headers.get("A-Token-Header");
                        refreshToken = headers.get("R-Token-Header");
                        tokenExpiresnIn = headers.get("A-Token-Expired-Header");
                        sTimeHeader = headers.get("S-Time-Header");
                    }

                    final WDBaseBeanJava dataBean = response.body();
                    if (dataBean != null) {
                        if (dataBean.code == 200) {
                            final String finalAccessToken = accessToken;
                            final String finalRefreshToken = refreshToken;
                            final String finalTokenExpiresnIn = tokenExpiresnIn;
                            final String finalsTimeHeader = sTimeHeader;
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
                                    info.accessToken = finalAccessToken;
                                    info.refreshToken = finalRefreshToken;
                                    if (!TextUtils.isEmpty(finalTokenExpiresnIn)) {
                                        info.tokenExpiresnIn = Long.valueOf(finalTokenExpiresnIn);
                                    }

                                    // difference between local time and server time, in seconds
                                    if (!TextUtils.isEmpty(finalsTimeHeader)) {
                                        info.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(finalsTimeHeader)) / 1000);
                                    }
                                    // Set to false only in this flow, after a successful setup,
                                    // and saved together with the new tokens.
                                    info.canPwdInitial = false;
                                    Gson gson = new Gson();
                                    WDCommonUtil.saveSimpleUserInfo(gson.toJson(info), info);
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishWithSuccess();
                                        }
                                    });
                                }
                            });
                        } else {
                            showErrorTips(dataBean.code, dataBean.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        showErrorTips(response.code(), response.message());
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showErrorTips(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                showErrorTips(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Skipped if the activity is already finishing. RESULT_OK is set only in set mode, which
     * matches start: that is the only mode launched with startActivityForResult and request code
     * 321.
     */
    private void finishWithSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
        if (isSetPwd) setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Bound through the view binding class. Confirm clicks inside the fast-double-click window are
     * ignored but still tracked.
     */
    @OnClick({R.id.img_pwd_old, R.id.img_pwd_new, R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pwd_old:
                // The eye icon's selected state is the visibility flag: when selected, the field
                // shows its text as a visible password.
                mImgPwdOld.setSelected(!mImgPwdOld.isSelected());
                if (mImgPwdOld.isSelected()) {
                    mEdtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is put back at the end of any
                // existing text.
                if (!TextUtils.isEmpty(mEdtOldPwd.getText())) {
                    mEdtOldPwd.setSelection(mEdtOldPwd.getText().length());
                }
                break;
            case R.id.img_pwd_new:
                mImgPwdNew.setSelected(!mImgPwdNew.isSelected());
                if (mImgPwdNew.isSelected()) {
                    mEdtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (!TextUtils.isEmpty(mEdtNewPwd.getText())) {
                    mEdtNewPwd.setSelection(mEdtNewPwd.getText().length());
                }
                break;

            case R.id.tv_confirm:
                // This early return needs its own tracking call because it skips the shared one at
                // the end of the method.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // In set mode the two entries must match exactly (TextUtils.equals,
                // case-sensitive); a mismatch shows a toast and sends nothing.
                if (isSetPwd) {
                    if (TextUtils.equals(oldPwd, newPwd)) {
                        submitSetupPwd();
                    } else {
                        showToastByStr(getString(R.string.po_sett_pwd_tips));
                    }
                } else {
                    submitChangePwd();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_change_pwd);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Intent intent = getIntent();
        isSetPwd = intent.getBooleanExtra("extra_is_set", false);
        // The new-password hint uses the range 8 to 32 in both modes. In set mode the first field
        // gets the same hint because it also takes a new password.
        mEdtNewPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        if (isSetPwd) {
            mToolbar.setTitle(getString(R.string.po_sett_pwd));
            mTvOldTips.setText(getString(R.string.po_sett_pwd_1));
            mTvNewTips.setText(getString(R.string.po_sett_pwd_2));
            mEdtOldPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        } else {
            mToolbar.setTitle(getString(R.string.po_change_pwd));
            mTvOldTips.setText(getString(R.string.po_change_pwd_old_pwd));
            mTvNewTips.setText(getString(R.string.po_change_pwd_new_pwd));
            mEdtOldPwd.setHint(getString(R.string.po_change_pwd_old_pwd));
        }
        setSupportActionBar(mToolbar);

        // Watchers are added after the views are bound and the button starts disabled, so it
        // becomes usable only once both fields have text.
        mEdtOldPwd.addTextChangedListener(new OldPwdWatcher());
        mEdtNewPwd.addTextChangedListener(new NewPwdWatcher());
        mTvConfirm.setSelected(false);
        mTvConfirm.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's text action is relabeled as save.
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        if (null != menu) {
            MenuItem item = menu.findItem(R.id.action_text);
            item.setTitle(getString(R.string.wd_save));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item follows the same mode logic as the confirm view but does not depend on the
        // confirm view's enabled state. The empty checks in the submit methods still stop blank
        // input.
        if (item.getItemId() == R.id.action_text) {
            if (WDCommonUtil.isNotFastDoubleClick()) {
                if (isSetPwd) {
                    if (TextUtils.equals(oldPwd, newPwd)) {
                        submitSetupPwd();
                    } else {
                        showToastByStr(getString(R.string.po_sett_pwd_tips));
                    }
                } else {
                    submitChangePwd();
                }
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Request code 321 is used only in set mode, so only that caller receives the result set by
     * finishWithSuccess.
     */
    public static void start(Activity activity, boolean isSetPwd) {
        Intent intent = new Intent(activity, PoChangePwdActivity.class);
        intent.putExtra("extra_is_set", isSetPwd);
        if (isSetPwd) {
            activity.startActivityForResult(intent, 321);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    class OldPwdWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmState();
        }
    }

    /**
     * Mirrors OldPwdWatcher for the second field. Both call updateConfirmState, which always reads
     * both fields.
     */
    class NewPwdWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmState();
        }
    }

    /**
     * Pressing OK disables the confirm view again; it stays disabled until the next edit of either
     * field runs updateConfirmState.
     */
    private void showMessageDialog(String msg) {
        WDProDialog4Yes ydDialog = new WDProDialog4Yes.Builder(this)
                .setMessage(msg)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        mTvConfirm.setSelected(false);
                        mTvConfirm.setEnabled(false);
                    }
                }).build();
        ydDialog.show();
    }
}
