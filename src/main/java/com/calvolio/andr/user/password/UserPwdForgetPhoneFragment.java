/*
 * Drives the phone step of a password reset: the user enters a number and a code, asks for a code
 * to be sent, and submits both for checking. The two text watchers copy the trimmed inputs into
 * fields, and the click handler and presenter callbacks read those fields rather than the views.
 * Sending a code goes through a block-puzzle dialog, then the presenter, and a successful send
 * starts a 60-second countdown on the code button. A successful verify opens UserPwdNewActivity
 * with the account, region code, entered code text and save-token flag. Presenter callbacks return
 * early when the activity is no longer attached.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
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
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.sign.UserRegionCCActivity;

public class UserPwdForgetPhoneFragment extends WDBaseFragment implements UserPwdForgetView {
    private static final String ARG_PARAM1 = "arg_1";
    private static final String ARG_PARAM2 = "arg_2";
    private static final String ARG_PARAM3 = "is_save_token";

    @BindView(R2.id.tv_cc)
    TextView mTvCc;
    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.tv_vercode)
    TextView mTvVercode;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    private UserPwdForgetPresenter presenter;

    /**
     * A null timer means no countdown is running. The account watcher and the timer's onFinish
     * both rely on this to decide whether the code button may be re-enabled.
     */
    private VerCodeTimer countdownTimer;

    /**
     * These hold the trimmed input text, refreshed by refreshInputState on each text change, so
     * they always match the last edit of either field.
     */
    private String acountNumber, regionCode, password;
    private boolean isSaveToken;

    public UserPwdForgetPhoneFragment() {
    }

    /**
     * Only the boolean is kept: onCreate stores it in isSaveToken, and it is forwarded to
     * UserPwdNewActivity when verification succeeds.
     */
    public static UserPwdForgetPhoneFragment newInstance(String param1, String param2, boolean isSaveToken) {
        UserPwdForgetPhoneFragment fragment = new UserPwdForgetPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, isSaveToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
            isSaveToken = getArguments().getBoolean(ARG_PARAM3);
        }
        // The presenter is built here with this fragment as its view, and setPresenter ignores its
        // argument, so this is the only place the field is set.
        presenter = new ResetPwdVerifyCodePresenter(getContext(), this);
        // This default stays in use until the region picker returns a code in onActivityResult.
        regionCode = "86";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.user_fragment_pwd_forget_phone, container, false);
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvVercode.setText(getString(R.string.user_ver_send));
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        // The code button starts disabled because the account field is empty when the view is
        // created.
        mTvVercode.setEnabled(false);

        mEdtAcount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The refresh must come first so that acountNumber reflects the new text before
                // the checks below read it.
                refreshInputState();

                // The button state changes only when no countdown is running, so typing during a
                // countdown cannot re-enable it early.
                if (countdownTimer == null) {
                    if (TextUtils.isEmpty(acountNumber)) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshInputState();
            }
        });
    }

    @OnClick({R2.id.tv_cc, R2.id.tv_vercode, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cc) {
            Intent intent = new Intent(getContext(), UserRegionCCActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_vercode) {
            // isNotFastDoubleClick returns false for rapid repeat taps, and those taps are
            // dropped.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(acountNumber)) {
                return;
            }
            // The code is requested only after the puzzle reports success, and the puzzle's result
            // string is passed to the presenter along with the phone.
            final BlockPuzzleDialog dialog = new BlockPuzzleDialog(getContext());
            dialog.setSuccessListener(new BlockPuzzleDialog.SuccessListener() {
                @Override
                public void onSuccess(String sinkData) {
                    // The phone is formatted as plus, region, dash, account; for example, region
                    // "86" and account "12345" give "+86-12345".
                    String strPhone = "+" + regionCode + "-" + acountNumber;
                    if (presenter != null) {
                        presenter.sendVerifyCode(strPhone, sinkData);
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            if (presenter != null) {
                String strPhone = "+" + regionCode + "-" + acountNumber;
                // The trimmed text of the second field is sent as the code argument. No emptiness
                // check is made here because the submit button is enabled only when both fields
                // have text.
                presenter.verifyCode(strPhone, password);
            }
        }
    }

    private void startCountdown() {
        // Cancelling first ensures that only one timer drives the button label, even if a send
        // succeeds twice.
        cancelCountdown();
        countdownTimer = new VerCodeTimer(60);
        countdownTimer.start();
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    class VerCodeTimer extends WDTickTick {

        public VerCodeTimer(int totalSeconds) {
            super(totalSeconds);
        }

        @Override
        public void onFinish() {
            // Cancelling nulls the timer field, which lets the account watcher enable the button
            // again afterwards.
            cancelCountdown();
            mTvVercode.setText(getString(R.string.user_ver_send));
            // After the countdown, the button is enabled again only if an account is still
            // entered.
            if (TextUtils.isEmpty(acountNumber)) {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvVercode.setEnabled(false);
            } else {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                mTvVercode.setEnabled(true);
            }

            // This restores 13sp after onSendCodeSuccess may have shrunk the text to 10sp.
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        @Override
        public void onTick(int count) {
            if (!checkActivityAttached()) return;
            // Each tick shows the again-label followed by the count in brackets; for example,
            // count 42 gives the label text plus "(42s)".
            mTvVercode.setText(getString(R.string.user_ver_again) + "(" + count + "s)");
        }
    }

    @Override
    public void networkError() {
        if (!checkActivityAttached()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    private void refreshInputState() {
        acountNumber = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        // Because the text is trimmed first, a field holding only spaces counts as empty and keeps
        // submit disabled.
        setSubmitEnabled(!TextUtils.isEmpty(acountNumber) && !TextUtils.isEmpty(password));
    }

    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        // The selected state mirrors the enabled state, so the button's background can reflect
        // both.
        mTvSubmit.setSelected(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks and the finish callback from touching views after the
        // fragment is destroyed.
        cancelCountdown();
    }

    @Override
    public void setPresenter(UserPwdForgetPresenter presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the region picker launch in onViewClicked. Of the returned
        // extras, only the region code is stored and shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            Bundle bundle = data.getExtras();
            bundle.getString("EXTRA_REGION_NAME");
            regionCode = bundle.getString("EXTRA_REGION_CODE");
            bundle.getString("EXTRA_REGION_ABB");
            mTvCc.setText("+" + regionCode);
        }
    }

    @Override
    public void onSendCodeSuccess(String mobile, String msg) {
        if (!checkActivityAttached()) return;
        // The countdown starts first, and the button is then disabled, so the watcher's null-timer
        // check keeps it disabled.
        startCountdown();
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);

        // The smaller text size is set only when the UI language code equals "English"; onFinish
        // resets it to 13sp.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    @Override
    public void onSendCodeError(int code, String msg) {
        if (!checkActivityAttached()) return;
        showErrorDialog(msg);
    }

    @Override
    public void onVerifySuccess() {
        if (!checkActivityAttached()) return;
        // The stored code text travels to the next screen as its authCode argument, along with the
        // account, region and save-token flag.
        UserPwdNewActivity.start(getActivity(), acountNumber, regionCode, password, isSaveToken);
    }

    @Override
    public void onVerifyError(int code, String msg) {
        if (!checkActivityAttached()) return;
        showErrorDialog(msg);
    }

    private void showErrorDialog(String msg) {
        new WDProDialog4Yes.Builder(getContext()).setMessage(msg).setOkStr(getString(R.string.wd_confirm_dialog))
                .build().show();
    }
}
