/*
 * Email page of the password-recovery flow. Text watchers copy the trimmed email and second field
 * into account and password. They enable submit only when both are non-empty, and enable the
 * send-code button when account is non-empty and no countdown runs. Send-code checks the email
 * format, shows a block-puzzle dialog, and on success asks the presenter for a code. The
 * presenter's callbacks then start a 60-second countdown or show an error dialog. Submit rechecks
 * the format and calls presenter.verifyCode; on success, UserPwdNewActivity opens with the cached
 * values and the saveToken flag.
 */
package com.calvolio.andr.user.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.utils.WDToolValidate;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.check.BlockPuzzleDialog;

public class UserPwdForgetEmailFragment extends WDBaseFragment implements UserPwdForgetView {

    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.tv_vercode)
    TextView mTvVercode;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    /**
     * account and password are refreshed only by updateSubmitState on each text change; click
     * handlers and callbacks read these cached trimmed values, not the EditTexts.
     */
    private String account;
    private String password;
    private String verifyCode;
    /**
     * Non-null exactly while a countdown runs. The account watcher checks it so that typing cannot
     * re-enable the send-code button mid-countdown.
     */
    private CodeCountDown countDownTimer;
    private UserPwdForgetPresenter presenter;
    private boolean saveToken;

    /**
     * Of the three arguments, onCreate keeps only saveToken.
     */
    public static UserPwdForgetEmailFragment newInstance(String param1, String param2, boolean saveToken) {
        UserPwdForgetEmailFragment fragment = new UserPwdForgetEmailFragment();
        Bundle args = new Bundle();
        args.putString("arg_1", param1);
        args.putString("arg_2", param2);
        args.putBoolean("is_save_token", saveToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("arg_1");
            getArguments().getString("arg_2");
            saveToken = getArguments().getBoolean("is_save_token");
        }
        // The presenter is built here with this fragment as its view. setPresenter has an empty
        // body, so this instance is the one all clicks use.
        presenter = new ResetPwdVerifyCodePresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_pwd_forget_email, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running countdown and clears countDownTimer when the fragment is destroyed.
        cancelCountDown();
    }

    @Override
    public void setPresenter(final UserPwdForgetPresenter presenter) {

    }

    @Override
    public void networkError() {
        // Each presenter callback returns early unless checkActivityAttached returns true, so no
        // toast or dialog is shown from a detached fragment.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Starts grey and disabled because the account field is empty on creation.
        mTvVercode.setText(getString(R.string.user_ver_send));
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);

        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Must run first: it refreshes account, which the branch below tests.
                updateSubmitState();
                // While a countdown runs, the button is left as it is; onFinish later applies the
                // same empty-account rule.
                if (countDownTimer == null) {
                    if (TextUtils.isEmpty(account)) {
                        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                        mTvVercode.setEnabled(false);
                    } else {
                        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                        mTvVercode.setEnabled(true);
                    }
                }
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @OnClick({R2.id.tv_vercode, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_vercode) {
            // A second filter on top of the binding's debouncing listener; a click judged too fast
            // is dropped.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(account)) {
                return;
            }
            if (!checkEmailValid()) {
                return;
            }

            // A code is requested only after the puzzle succeeds, and the puzzle's identifyCode is
            // sent along with the account.
            BlockPuzzleDialog dialog = new BlockPuzzleDialog(getContext());
            dialog.setSuccessListener(new BlockPuzzleDialog.SuccessListener() {
                @Override
                public void onSuccess(String identifyCode) {
                    if (presenter != null) {
                        presenter.sendVerifyCode(account, identifyCode);
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Submit is enabled by mere non-emptiness, so the email format is checked again here.
            if (!checkEmailValid()) {
                return;
            }
            if (presenter != null) {
                presenter.verifyCode(account, password);
            }
        }
    }


    private void updateSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        boolean enabled = !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password);
        setSubmitEnabled(enabled);
    }

    private void startCountDown() {
        // Cancelling first ensures only one timer is ever active, even if a send succeeds twice.
        cancelCountDown();
        countDownTimer = new CodeCountDown(60);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onVerifySuccess() {
        if (!checkActivityAttached()) {
            return;
        }
        // Passes the cached account and password plus saveToken to the new-password screen.
        UserPwdNewActivity.start(getActivity(), account, verifyCode, password, saveToken);
    }

    @Override
    public void onVerifyError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        showErrorDialog(message);
    }

    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        mTvSubmit.setSelected(enabled);
    }

    private void showErrorDialog(String subTitle) {
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(getContext());
        builder.setMessage(subTitle);
        builder.setOkStr(getString(R.string.wd_confirm_dialog));
        WDProDialog4Yes dialog = builder.build();
        dialog.show();
    }

    /**
     * Empty input returns false with no dialog. A malformed email focuses the field, shows an
     * error and disables submit until the next text change runs updateSubmitState.
     */
    private boolean checkEmailValid() {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (!WDToolValidate.isEmail(account)) {
            mEdtAcount.requestFocus();
            showErrorDialog(getString(R.string.user_tips_email_error));
            setSubmitEnabled(false);
            return false;
        }
        return true;
    }

    @Override
    public void onSendCodeSuccess(String account, String validHours) {
        if (!checkActivityAttached()) {
            return;
        }
        // Starting the countdown first makes countDownTimer non-null, so the account watcher
        // leaves the disabled state set below untouched.
        startCountDown();
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);

        // When the UI language code is "English", the label shrinks to 10sp;
        // CodeCountDown.onFinish restores 13sp.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    @Override
    public void onSendCodeError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        showErrorDialog(message);
    }

    /**
     * Drives the send-code label. Each tick shows the remaining seconds, and onFinish clears the
     * timer and restores the label text, colour, enabled state and 13sp size.
     */
    class CodeCountDown extends WDTickTick {
        public CodeCountDown(int totalSeconds) {
            super(totalSeconds);
        }

        @Override
        public void onFinish() {
            // Nulling countDownTimer here lets the account watcher control the button again.
            cancelCountDown();
            mTvVercode.setText(getString(R.string.user_ver_send));
            if (TextUtils.isEmpty(account)) {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvVercode.setEnabled(false);
            } else {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                mTvVercode.setEnabled(true);
            }
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        @Override
        public void onTick(int seconds) {
            // Example: with 42 seconds left, the label reads the user_ver_again string followed by
            // "(42s)".
            mTvVercode.setText(getString(R.string.user_ver_again) + "(" + seconds + "s)");
        }
    }
}
