/*
 * Email-and-password login screen, shown as a fragment that plays the LoginView role for a
 * LoginPresenter. onCreate reads the sign flag from the arguments and creates the presenter.
 * onCreateView inflates and binds the views, and onViewCreated may prefill a saved account before
 * initView attaches text watchers. The watchers cache the trimmed account and the raw password and
 * toggle the submit button. A submit click passes the debounce and email checks, then calls
 * presenter.login. The success, error and network callbacks each do nothing once
 * checkActivityAttached is false.
 */
package com.calvolio.andr.user.login;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDToolValidate;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.List;

public class UserLoginEmailFragment extends WDBaseFragment implements LoginView {

    private static final String ARG_PARAM1 = "arg_1";
    private static final String ARG_PARAM2 = "arg_2";
    private static final String ARG_PARAM3 = "arg_3";

    /**
     * account and password hold the text cached by the last updateSubmitState call, and they are
     * what presenter.login receives.
     */
    private String account;
    private String cityCode;
    private String password;
    /**
     * Forwarded unchanged to UserSignActivity.start when the user switches to sign-up.
     */
    private boolean signFlag;

    private LoginPresenter presenter;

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
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment UserLoginEmailFragment.
     */
    public static UserLoginEmailFragment newInstance(String param1, String param2,boolean boo) {
        UserLoginEmailFragment fragment = new UserLoginEmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The boolean becomes signFlag in onCreate.
        args.putBoolean(ARG_PARAM3, boo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
            signFlag = getArguments().getBoolean(ARG_PARAM3);
        }

        // Built with this fragment as its view, and setPresenter can replace it later.
        presenter = new LoginPresenterImpl(this.getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_email, container, false);
        // Fills the @BindView fields and wires onViewClicked; every view field is null until this
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A single handler dispatches on the clicked view's id, and each branch returns after handling
     * its view.
     */
    @OnClick({R2.id.img_clear, R2.id.img_check, R2.id.tv_forget_pwd, R2.id.tv_submit, R2.id.tv_goto})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_clear) {
            mEdtPwd.setText("");
            return;
        }

        if (id == R.id.img_check) {
            // Selected means the password is shown, so starting from unselected, one click selects
            // the view and switches to the visible-password input type.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Moves the cursor after the last character once the input type has changed, and skips
            // this when the field is empty.
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }
            return;
        }
        if (id == R.id.tv_forget_pwd) {
            UserPwdForgetActivity.start(getActivity(), false);
            return;
        }


        if (id == R.id.tv_submit) {
            // A second click guard on top of the debouncing listener; a click that
            // isNotFastDoubleClick rejects is dropped silently.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            if (!isValidAccount()) {
                return;
            }
            // Sends the values cached by updateSubmitState, not a fresh read of the fields.
            presenter.login(account, cityCode, password);
            return;
        }

        if (id == R.id.tv_goto) {
            UserSignActivity.start(getActivity(), signFlag);
            // Finishes the host activity after starting sign-up, so going back does not return to
            // this login screen.
            getActivity().finish();
            return;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phoneCode = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String acountID = WDPreferenceUtils.getPrefString("login_acc", "");
        // Prefills only when an account is stored and no phone city code is stored. The prefill
        // runs before initView attaches the watchers, so account is assigned directly because
        // setText cannot trigger updateSubmitState yet.
        if (TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(acountID)) {
            account = acountID;
            mEdtAcount.setText(account);
            mEdtPwd.requestFocus();
        }

        initView();
    }

    private void initView() {
        // The string resource is formatted with "8" and "32" as its two arguments.
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        mEdtAcount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to either field re-reads both fields, so the submit state always
                // reflects both.
                updateSubmitState();
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // The clear icon is visible only while the password is non-empty, and clearing it
                // through img_clear hides the icon again through this watcher.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString();
        setSubmitEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
    }

    private boolean isValidAccount() {
        // An empty account fails without showing a dialog.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (!WDToolValidate.isEmail(account)) {
            mEdtAcount.requestFocus();
            showMessageDialog(getString(R.string.user_tips_email_error));
            // Submit stays disabled until the next edit lets updateSubmitState re-enable it.
            setSubmitEnabled(false);
            return false;
        }
        return true;
    }

    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        // The selected state mirrors the enabled state, so the button's look follows whether it
        // can be pressed.
        mTvSubmit.setSelected(enabled);
    }

    @Override
    public void networkError() {
        // Every callback below returns early when checkActivityAttached is false, so no toast,
        // dialog or navigation runs without an activity.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo response) {
        if (!checkActivityAttached()) {
            return;
        }
        // A null response does nothing: there is no navigation and no error message.
        if (response != null) {
            saveLoginUserId(WDApplication.getInstance().getLoginUserId());
            // Get User info
            WDApplication.getInstance().getUserInfo();
            // Opens the "/po/main" route through ARouter before finishing the login activity.
            ARouter.getInstance().build("/po/main").navigation();
            closeLoginActivity();
        }
    }

    @Override
    public void onLoginError(int errCode, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        // Only this code opens UserLogoffTipsActivity; any other code shows msg in a dialog and
        // disables submit.
        if (errCode == 761) {
            //账号已注销
            UserLogoffTipsActivity.start(getActivity());
        } else {
            showMessageDialog(msg);
            setSubmitEnabled(false);
        }
    }

    @Override
    public void showHints(List<LoginRegisterResponse.Hint> hints) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    private void closeLoginActivity() {
        // Finishes UserLoginActivity by class through WDAppManager rather than through
        // getActivity().
        WDAppManager.getAppManager().finishActivity(UserLoginActivity.class);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    private void saveLoginUserId(String userId) {
    }

    private void showMessageDialog(String text) {
        // A one-button dialog that uses the confirm string as its OK label.
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(getContext());
        builder.setMessage(text).setOkStr(getString(R.string.wd_confirm_dialog));
        WDProDialog4Yes dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
