/*
 * Runs a phone-number-and-password login screen. Text watchers copy the account and password into
 * fields and keep the submit button's enabled state in step with them, and a submit click hands
 * account, country code and password to a LoginPresenter. The presenter answers through the
 * LoginView callbacks: success opens the "/po/main" route and finishes the host activity, an error
 * shows a dialog or a logoff tips screen, and hints let the user pick one of several country codes
 * for the same number and retry. countryCode starts as "86" and can be replaced by saved
 * preferences, by the region picker result or by a hint choice. Lifecycle order matters: onCreate
 * builds the presenter, onCreateView binds the views, and onViewCreated restores saved values
 * before initView attaches the watchers.
 */
package com.calvolio.andr.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.widget.WDActionSheetDialog;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.andr.user.sign.UserRegionCCActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoginView so the presenter can call back into it; each callback first returns early
 * unless checkActivityAttached() holds.
 */
public class UserLoginPhoneFragment extends WDBaseFragment implements LoginView {
    /**
     * Bundle keys written by newInstance and read in onCreate; ARG_3 carries the sign-up flag.
     */
    private static final String ARG_1 = "arg_1";
    private static final String ARG_2 = "arg_2";
    private static final String ARG_3 = "arg_3";

    @BindView(R.id.tv_cc)
    TextView mTvCc;
    @BindView(R.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.img_check)
    ImageView mImgCheck;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_goto)
    TextView mTvGoto;
    @BindView(R.id.tv_goto_tips)
    TextView mTvGotoTips;
    @BindView(R.id.ll_goto)
    LinearLayout mLlGoto;

    /**
     * Passed on to UserSignActivity.start when the user taps the go-to link.
     */
    private boolean signFlag;

    /**
     * Cached copies of the inputs that login() sends; updateSubmitState refreshes them on each
     * edit, trimming only the account.
     */
    private String account;
    private String password;
    //区号
    private String countryCode;

    /**
     * Built in onCreate and replaced if setPresenter is called.
     */
    private LoginPresenter presenter;

    /**
     * Shows the message with a single confirm button.
     */
    private void showMessageDialog(String message) {
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(getContext());
        WDProDialog4Yes proDialog = builder.setMessage(message).setOkStr(
                getString(R.string.wd_confirm_dialog)).build();
        proDialog.show();
    }


    private void saveUserId(String user) {
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Packs the two strings and the sign-up flag into the arguments bundle that onCreate reads
     * back.
     */
    public static UserLoginPhoneFragment newInstance(String param1, String param2,
                                                     boolean signUp) {
        UserLoginPhoneFragment fragment = new UserLoginPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, param1);
        args.putString(ARG_2, param2);
        args.putBoolean(ARG_3, signUp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString(ARG_1);
            String param2 = getArguments().getString(ARG_2);
            signFlag = getArguments().getBoolean(ARG_3);
        }
        // Passes this fragment as the view, so results come back through onLoginSuccess,
        // onLoginError, networkError and showHints.
        presenter = new LoginPresenterImpl(getContext(), this);
        //默认中国区号
        countryCode = "86";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches by view id; the region picker and submit are also guarded by
     * isNotFastDoubleClick, so a quick repeat tap is dropped.
     */
    @OnClick({R.id.tv_cc, R.id.img_clear, R.id.img_check, R.id.tv_forget_pwd, R.id.tv_submit, R.id.tv_goto})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cc) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(new Intent(getContext(), UserRegionCCActivity.class), 1);
        } else if (id == R.id.img_clear) {
            mEdtPwd.setText("");
        } else if (id == R.id.img_check) {
            // The selected state doubles as the show-password toggle: selected means the password
            // is shown as plain text.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the caret at the end of the text after the input type changes.
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }
        } else if (id == R.id.tv_forget_pwd) {
            UserPwdForgetActivity.start(getActivity(), false);
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Sends the cached fields, not the current view text, so it relies on
            // updateSubmitState having run after the last edit.
            presenter.login(account, countryCode, password);
        } else if (id == R.id.tv_goto) {
            UserSignActivity.start(getActivity(), signFlag);
            // Finishing the host activity after starting sign-up means Back does not return to
            // this screen.
            getActivity().finish();
        }
    }

    private void initView() {
        // Fills the hint's two placeholders with "8" and "32".
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates submit state whenever the account changes.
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
                // The clear icon is visible only while the password is non-empty, e.g. "" hides it
                // and "a" shows it.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when both saved values are non-empty; e.g. cc "44" with a saved account
        // fills the field, shows "+44" and moves focus to the password.
        String cc = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String name = WDPreferenceUtils.getPrefString("login_acc", "");
        if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(name)) {
            countryCode = cc;
            account = name;
            mEdtAcount.setText(account);
            mTvCc.setText("+" + countryCode);
            mEdtPwd.requestFocus();
        }
        // Runs after the restore, so the setText above fires no watcher; that is why account is
        // assigned directly there.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only an OK result from the region picker (request 1); the new code replaces
        // countryCode and the label.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle extraData = data.getExtras();
            String region = extraData.getString("EXTRA_REGION_NAME");
            countryCode = extraData.getString("EXTRA_REGION_CODE");
            String regionCode = extraData.getString("EXTRA_REGION_ABB");

            mTvCc.setText("+" + countryCode);
        }
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo info) {
        if (!checkActivityAttached()) {
            return;
        }
        // A null info does nothing: no navigation and the screen stays open.
        if (info != null) {
            saveUserId(WDApplication.getInstance().getLoginUserId());
            WDApplication.getInstance().getUserInfo();

            // Opens the main route first, then closes the login activity.
            ARouter.getInstance()
                    .build("/po/main")
                    .navigation();

            finishActivity();
        }
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        // Code 761 opens UserLogoffTipsActivity instead of a dialog; for any other code the
        // message is shown and submit is disabled until the next edit re-enables it through a
        // watcher.
        if (errorCode == 761) {
            UserLogoffTipsActivity.start(getActivity());
        } else {
            showMessageDialog(message);
            setSubmitEnabled(false);
        }
    }

    @Override
    public void networkError() {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * Whitespace is trimmed from the account but not the password, so account "   " disables
     * submit while password "   " counts as filled.
     */
    private void updateSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString();
        setSubmitEnabled(!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password));
    }

    /**
     * Sets enabled and selected to the same value so the two never disagree.
     */
    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        mTvSubmit.setSelected(enabled);
    }

    @Override
    public void showHints(List<LoginRegisterResponse.Hint> hints) {
        if (!checkActivityAttached()) {
            return;
        }
        // Builds parallel lists in which index i holds a hint's country code and its display text;
        // a null or empty list shows nothing.
        if (hints != null && hints.size() > 0) {
            List<String> cUser = new ArrayList<>();
            List<String> cDisplay = new ArrayList<>();
            for (int i = 0; i < hints.size(); i++) {
                LoginRegisterResponse.Hint hint = hints.get(i);
                cUser.add(hint.cc);
                cDisplay.add(hint.display);
            }
            showRepeatPhoneDialog(cUser, cDisplay);
        }
    }

    private void showRepeatPhoneDialog(final List<String> cUser, List<String> cDisplay) {
        // The dialog appears only when both lists exist and have the same length, since a tap on a
        // display item is mapped back to the code at the same index.
        if (cUser != null && cDisplay != null && cUser.size() == cDisplay.size()) {
            // The title fills its placeholders with the hint count and the account.
            CharSequence title = new WDSpannableUtils(getContext()).
                    setTextByPlaceholder(R.string.user_login_repeat_phone, cUser.size() + "", account,
                            Color.WHITE, R.color.clr_main);

            new WDActionSheetDialog(getContext())
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(title, 14f, 1, ContextCompat.getColor(getContext(), R.color.black))
                    .addSheetItem(cDisplay, WDActionSheetDialog.SheetItemColor.Blue, which -> {
                        // Subtracts one from which to index cUser, so the first item (which = 1)
                        // picks cUser.get(0).
                        countryCode = cUser.get((which - 1));
                        // Retries with the chosen code and the same cached account and password.
                        presenter.login(account, countryCode, password);
                    }).show();
        }
    }
}
