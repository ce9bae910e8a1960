/*
 * Runs the phone branch of sign-up: it collects a region code, phone number and password, has the
 * presenter check the password, shows a block-puzzle dialog, then has the presenter send a code to
 * "+code-number". A region picker started for result updates cityCode and its label. Text watchers
 * keep account and password cached and switch the submit button on only when both are non-empty.
 * Presenter callbacks then open UserPwdCodeActivity on success. A code error with errCode 303
 * offers to jump to login; other errors appear in a dialog.
 */
package com.calvolio.andr.user.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.password.UserPwdCodeActivity;

/**
 * 手机注册
 */
public class UserSignPhoneFragment extends WDBaseFragment implements SignView {

    /**
     * Shows the current region code as "+code"; clicking it opens the region picker.
     */
    @BindView(R2.id.tv_cc)
    TextView mTvCc;
    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.img_check)
    ImageView mImgCheck;
    @BindView(R2.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R2.id.tv_goto)
    TextView mTvGoto;
    @BindView(R2.id.tv_goto_tips)
    TextView mTvGotoTips;
    @BindView(R2.id.ll_goto)
    LinearLayout mLlGoto;

    /**
     * Only ARG_PARAM3 is kept, in fromLogin, which is passed on whenever login is opened.
     */
    private static final String ARG_PARAM1 = "arg_1";
    private static final String ARG_PARAM2 = "arg_2";
    private static final String ARG_PARAM3 = "arg_3";
    //是否是从登录过来的
    private boolean fromLogin;

    /**
     * Built in onCreate with this fragment as the view; setPresenter may swap it.
     */
    private SignPresenter presenter;
    /**
     * Trimmed field text, rewritten on every edit; the presenter callbacks use these values later.
     */
    private String account, password;
    /**
     * Region code without the plus sign; set in onCreate and replaced by a picker result.
     */
    private String cityCode;

    public UserSignPhoneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserSignPhoneFragment.
     */
    public static UserSignPhoneFragment newInstance(String param1, String param2, boolean fromLogin) {
        // The arguments Bundle is restored with the fragment, so fromLogin survives recreation.
        UserSignPhoneFragment fragment = new UserSignPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, fromLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
            fromLogin = getArguments().getBoolean(ARG_PARAM3);
        }

        // The presenter exists before the view, but its callbacks only follow a submit click.
        presenter = new SignPresenterImpl(getContext(), this);
        //默认中国
        cityCode = "86";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_phone, container, false);
        // Must run before initView, which reads the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvSubmit.setText(getString(R.string.user_ver_get));
        mTvGotoTips.setText(getString(R.string.user_haded_account));
        mTvGoto.setText(getString(R.string.user_login_goto));

        mTvForgetPwd.setVisibility(View.INVISIBLE);
        // The numbers 8 and 32 only fill the hint's placeholders.
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));

        // Each edit of either field refreshes the cached values and the submit state.
        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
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
                // The clear icon shows only while the password is non-empty.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setPresenter(SignPresenter signPresenter) {
        this.presenter = signPresenter;
    }

    @OnClick({R2.id.tv_cc, R2.id.img_clear, R2.id.img_check, R2.id.tv_submit, R2.id.tv_goto})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_cc) {
            // Returns without action when WDCommonUtil.isNotFastDoubleClick() is false.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Request code 1 is the one onActivityResult checks before reading the picked region.
            startActivityForResult(new Intent(getContext(), UserRegionCCActivity.class), 1);

        } else if (i == R.id.img_clear) {
            // Empty text fires the password watcher, which clears the cached password, turns
            // submit off and hides the icon.
            mEdtPwd.setText("");

        } else if (i == R.id.img_check) {
            // Selected means the password is shown as plain text; each click flips it.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the caret after the last character again once the input type has changed.
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }

        } else if (i == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }

            // Unlike the email branch, the number itself is not validated here; the only local
            // check is that neither field is empty.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                return;
            }

            // The privacy check runs only when the host is UserSignActivity.
            if (getActivity() instanceof UserSignActivity) {
                if (!((UserSignActivity) getActivity()).isPrivacyChecked()) {
                    showToastByStr(getString(R.string.user_lookat_policy));
                    return;
                }
            }

            // Its outcome returns through onCheckPwdSuccess or onCheckPwdError.
            presenter.checkPwd(password);
        } else if (i == R.id.tv_goto) {
            // Opens login with the same fromLogin flag and finishes the current activity.
            UserLoginActivity.start(getActivity(), fromLogin, false);
            getActivity().finish();
        }
    }

    //发送验证码成功
    @Override
    public void onSendCodeSuccess() {
        // Callbacks skip UI work while checkActivityAttached() is false.
        if (!checkActivityAttached()) return;
        // Passes the bare number and the separate region code rather than the combined string.
        UserPwdCodeActivity.launch(getActivity(), account, cityCode, password);
    }

    @Override
    public void onCheckPwdSuccess() {
        if (!checkActivityAttached()) return;
        BlockPuzzleDialog blockPuzzleDialog = new BlockPuzzleDialog(getContext());
        blockPuzzleDialog.setSuccessListener(new BlockPuzzleDialog.SuccessListener() {
            @Override
            public void onSuccess(String ticket) {
                // With cityCode "86" and account "5551234" this sends "+86-5551234".
                String phone = "+" + cityCode + "-" + account;
                presenter.sendVerifyCode(phone, ticket);
            }
        });
        blockPuzzleDialog.show();
    }

    @Override
    public void onCheckPwdError(int errCode, String errorMsg) {
        if (!checkActivityAttached()) return;
        // The server's message is shown unchanged in a one-button dialog.
        showMessageDialog(errorMsg);
    }

    @Override
    public void onConfigError(int errCode, String errorMsg) {

    }

    //发送验证码错误
    @Override
    public void onSendCodeError(int errCode, String errorMsg) {
        if (!checkActivityAttached()) return;
        // 303: 账号已注册
        if (errCode == 303) {
            showSignedDialog();
        } else {
            showMessageDialog(errorMsg);
        }
    }

    //网络错误
    @Override
    public void networkError() {
        if (!checkActivityAttached()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is read; cancelling the picker keeps the
        // previous code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            bundle.getString("EXTRA_REGION_NAME");
            cityCode = bundle.getString("EXTRA_REGION_CODE");
            // For a returned code "44" the label becomes "+44".
            mTvCc.setText("+" + cityCode);
        }
    }

    /**
     * Trimming means a password of only spaces counts as empty and keeps submit off.
     */
    private void updateSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        //验证手机号 + 密码
        setSubmitEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
    }

    /**
     * Enabled and selected are always set together.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        mTvSubmit.setEnabled(isEnabled);
        mTvSubmit.setSelected(isEnabled);
    }

    private void showMessageDialog(String msg) {
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(getContext());
        builder.setMessage(msg)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .build().show();
        return;
    }

    //注册时手机已注册,跳登录
    private void showSignedDialog() {
        // Confirm stores the region code and bare number under the login preference keys, opens
        // login and finishes this activity; cancel only closes the dialog.
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(getContext());
        builder.setMessage(getString(R.string.user_signed_to_login))
                .setOkStr(getString(R.string.user_login_goto))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        WDPreferenceUtils.setPrefString("login_phone_city_code", cityCode);
                        WDPreferenceUtils.setPrefString("login_acc", account);

                        UserLoginActivity.start(getActivity(), fromLogin, false);

                        getActivity().finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

}
