/*
 * Lets the user edit one profile text field, either a name or a signature as chosen by the launch
 * extras, and submit it to the server. start packs the type, the current value and a byte limit
 * into the intent. onCreate reads them back, fills the field and the counter, and only then
 * registers the activity as its own TextWatcher. Each edit recounts GBK bytes in onTextChanged;
 * afterTextChanged then trims input over the limit, stores the trimmed text in extraContent and
 * toggles the submit button. Submitting posts extraContent, and on a 200 reply the local user data
 * is saved on a worker thread before the activity returns RESULT_OK with the new value.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑姓名/个性签名
 */
public class ProfileEditTextActivity extends UserBaseActivity implements TextWatcher {

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.edt)
    EditText mEdt;
    @BindView(R.id.tv_num_1)
    TextView mTvNum;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Only "profile_name" and "profile_signature", compared ignoring case, change the labels and
     * allow a submit.
     */
    private String extraType;
    /**
     * Starts as the value from the intent, which may be null, and after each edit holds the
     * trimmed current text; this is what is sent and returned as the result.
     */
    private String extraContent = "";
    // 用字节数来限制字符的长度
    private int maxLength;
    private int selectionStart;
    private int selectionEnd;
    /**
     * GBK byte count of the untrimmed text, kept current by onTextChanged and read by both the
     * trimming step and the submit length check.
     */
    private int currentByteLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_profile_edit_text);
        ButterKnife.bind(this);

        // Set toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // 状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // get data from intent
        extraType = getIntent().getStringExtra("extra_type");
        extraContent = getIntent().getStringExtra("extra_content");
        // 默认 60个长度
        maxLength = getIntent().getIntExtra("extra_max_lg", 60);

        // An unknown type leaves the tips and hint as the layout defines them, and later makes
        // submit return without sending.
        if ("profile_name".equalsIgnoreCase(extraType)) {
            mTvTips.setText(getString(R.string.user_profile_name));
            mEdt.setHint(getString(R.string.user_please_input_hint));
        } else if ("profile_signature".equalsIgnoreCase(extraType)) {
            mTvTips.setText(getString(R.string.user_profile_signature));
            mEdt.setHint(getString(R.string.user_please_input_hint));
        } else {
            mToolbar.setTitle("");
        }

        // The text is set before the watcher is registered, so neither trimming nor the button
        // update runs for it, and the counter is seeded here instead. Example: "ab中" gives 1+1+2 =
        // 4 bytes and shows "4/60" with the default limit.
        if (!TextUtils.isEmpty(extraContent)) {
            mEdt.setText(extraContent);
            mEdt.setSelection(extraContent.length());
            // 设置初始已输入字节数
            // 先获取文本的实际长度/中文占2个宽度
            int byteLengthByGBK = WDCommonUtil.getByteLengthByGBK(extraContent);
            currentByteLength = byteLengthByGBK;
            mTvNum.setText(byteLengthByGBK + "/" + maxLength);
        } else {
            mTvNum.setText("0/" + maxLength);
        }

        mEdt.addTextChangedListener(this);
    }

    /**
     * On a press, hides the keyboard when the touch lands outside the focused input and then
     * dispatches normally; other actions go to the window first and fall back to onTouchEvent when
     * no view consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouch处理，键盘隐藏
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideInput(v, ev)) {
                hideInputForce(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);
    }


    /**
     * 触摸点是否在获得焦点的 TextInputLayout 区域之外
     */
    public boolean isTouchOutsideInput(View v, MotionEvent event) {
        // A null focus or a focused view that is neither a TextInputLayout nor an EditText returns
        // false. The bounds use strict comparisons, so a touch exactly on an edge counts as outside.
        if ((v != null) && (v instanceof TextInputLayout || v instanceof EditText)) {
            // A TextInputLayout carrying the edit field's id counts as a touch inside.
            if (v instanceof TextInputLayout && ((TextInputLayout) v).getId() == R.id.edt) {
                return false;
            }
            // Example: a view at (40, 300) sized 600 by 120 spans x 40 to 640 and y 300 to 420, so
            // a touch at (50, 500) is outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // 获取当前内容字节长度
        currentByteLength = WDCommonUtil.getByteLengthByGBK(s.toString());
        // Example: with a limit of 32, typing one ASCII letter after "张三" shows "5/32".
        mTvNum.setText(currentByteLength + "/" + maxLength);
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        // Trimming runs first so that extraContent and the button state reflect the text after any
        // over-limit character is removed.
        if (paramEditable != null) {
            trimToMaxLength(maxLength, paramEditable);
            // Leading and trailing spaces are dropped from the stored value, while
            // currentByteLength still counts them.
            extraContent = mEdt.getText().toString().trim();
            updateNextButtonState();
        }
    }

    /**
     * Whitespace-only text disables submit, so a blank value can't be sent from the button.
     */
    private void updateNextButtonState() {
        if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }

    /**
     * Checks the network before building anything. The caps below are 32 bytes for a name and 60
     * for a signature whatever maxLength is, so with a launch limit of 60 a 40-byte name can be
     * typed but is refused here with a toast.
     */
    private void submitProfileUpdate() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getUserInfo().userId);
        if ("profile_name".equalsIgnoreCase(extraType)) {
            map.put("name", extraContent);
            if (!TextUtils.isEmpty(extraContent) && currentByteLength > 32) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "32"));
                return;
            }
        } else if ("profile_signature".equalsIgnoreCase(extraType)) {
            map.put("signature", extraContent);
            if (!TextUtils.isEmpty(extraContent) && currentByteLength > 60) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, "60"));
                return;
            }
        } else {
            return;
        }
        // Both callbacks dismiss this dialog.
        WDProgressDialogLoading.createDialog(ProfileEditTextActivity.this).showMessage(
                getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(map, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                WDProgressDialogLoading.dismissDialog();
                //noinspection ConstantConditions
                if (response.isSuccessful()) {
                    // A successful status with a null body, or a 200 code with a null result, ends
                    // with the dialog gone and the screen left open with no message.
                    final LoginRegisterResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.code == 200) {
                            // 信息更新成功更新本地信息
                            if (loginResponse.result != null) {
                                // Saving and serialising the user info run on a worker thread, and
                                // finishing is posted back to the UI thread afterwards, so the
                                // screen closes only after local data and both flags are written.
                                // An exception is logged and the screen stays open.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            WDUserBasicDetailInfo infoUser =
                                                    WDCommonUtil.saveUserInfoByNet(loginResponse.result);
                                            String resp = new Gson().toJson(infoUser);
                                            WDCommonUtil.saveSimpleUserInfo(resp, infoUser);

                                            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                                            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);

                                            // 更新UI
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The reply can arrive after the user has left; this
                                                    // skips setting a result on a finishing activity.
                                                    if (isFinishingActivity()) {
                                                        return;
                                                    }

                                                    Intent intent = new Intent();
                                                    intent.putExtra("extra_type", extraType);
                                                    intent.putExtra("extra_content", extraContent);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        } catch (Exception e) {
                                            WDL.e(WD_TAG, "run: attemptLogin", e);
                                        }
                                    }
                                });
                            }
                        } else {
                            if (isFinishingActivity()) {
                                return;
                            }
                            // Shows the server's own message for a non-200 code.
                            showToastByStr(loginResponse.codemsg);
                        }
                    }
                } else {
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_network_onfailure));
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // 上传异常
                WDL.e(WD_TAG, "postUpdateInfo onFailure: ", t);
                showToastByStr("onFailure:-1");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Back finishes without setResult, so the caller gets RESULT_CANCELED.
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_next) {
            // submit profile change
            submitProfileUpdate();
        }
    }

    /**
     * 截取输入框的最大输入长度
     */
    private void trimToMaxLength(final int maxLength, final Editable paramEditable) {
        if (paramEditable == null) {
            return;
        }
        // Over the limit, the character before the cursor is deleted together with any selected
        // range. Example: at 59 of 60 bytes, typing a two-byte character at the end gives 61, so
        // the character just typed is removed. A cursor at 0 leaves the text alone. setText
        // re-enters the watcher, so onTextChanged recounts the shortened text.
        if (currentByteLength > maxLength) {
            try {
                selectionStart = mEdt.getSelectionStart();
                selectionEnd = mEdt.getSelectionEnd();
                if ((selectionStart == 0) || (selectionEnd == 0)) {
                    return;
                }
                paramEditable.delete(selectionStart - 1, selectionEnd);
                mEdt.setText(paramEditable);
                // Moves the cursor only when that position still exists in the text.
                if (paramEditable.length() >= selectionStart - 1)
                    mEdt.setSelection(selectionStart - 1);
            } catch (Exception er) {
                WDL.e(WD_TAG, "afterTextChanged: ", er);
            }
        }
    }

    /**
     * The three extras use the keys onCreate reads, and the reply reaches the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, final String extraType, final String extraContent,
                             int maxLength, final int requestCode) {
        Intent intent = new Intent(activity, ProfileEditTextActivity.class);
        intent.putExtra("extra_type", extraType);
        intent.putExtra("extra_content", extraContent);
        intent.putExtra("extra_max_lg", maxLength);
        activity.startActivityForResult(intent, requestCode);
    }
}
