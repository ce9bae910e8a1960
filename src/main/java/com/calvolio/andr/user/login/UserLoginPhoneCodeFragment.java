/*
 * Lets a user log in with a phone number and password, or get a login code by phone after solving
 * a slider puzzle. The fragment is the view for a LoginV2Presenter, which is built with this
 * fragment and reports back through the LoginV2View methods here. Each of those methods returns
 * early when the activity is detached. Text watchers keep the phone and password fields current
 * and set whether the submit and send-code buttons are enabled. The country code comes from saved
 * preferences, the region picker or the duplicate-number sheet. A code callback starts a 60-second
 * VerCodeTimer, which onDestroy cancels.
 */
package com.calvolio.andr.user.login;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDActionSheetDialog;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.sign.UserRegionCCActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class UserLoginPhoneCodeFragment extends WDBaseFragment implements LoginV2View {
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
    /**
     * Created in onCreate with this fragment as its view; every use is null-checked.
     */
    private LoginV2Presenter presenter;
    /**
     * Country calling code without the plus sign. It defaults to "86" in onCreate and is
     * overwritten by saved preferences, the region picker or a duplicate-number choice.
     */
    private String cityCode;
    /**
     * Trimmed account text, refreshed on every edit by refreshSubmitState and seeded from
     * preferences in onViewCreated.
     */
    private String phone;
    private String password;
    /**
     * Non-null only while a countdown runs; the account watcher checks this so it leaves the
     * send-code button alone during a countdown.
     */
    private VerCodeTimer countDownTimer;

    private void showRepeatPhoneDialog(List<String> ccs, List<String> displays, List<String> mobiles) {
        // A sheet position indexes ccs, displays and mobiles alike, so the lists must line up;
        // showHints fills all three from the same hints in the same order.
        if (ccs == null || displays == null) return;
        if (ccs.size() != displays.size()) return;

        // The title fills its placeholders with the number of matches and the typed phone,
        // highlighted in clr_main.
        CharSequence title = new WDSpannableUtils(getContext()).setTextByPlaceholder(R.string.user_login_repeat_phone, "" + ccs.size(), phone, -1, R.color.clr_main);

        new WDActionSheetDialog(getContext())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(title, 14, 1, ContextCompat.getColor(getContext(), R.color.black))
                .addSheetItem(displays, WDActionSheetDialog.SheetItemColor.Blue, (which) -> {
                    // The listener's which is treated as one-based: which 2 reads ccs.get(1) and
                    // mobiles.get(1). Storing the choice in cityCode makes later logins use that
                    // region too.
                    cityCode = ccs.get(which - 1);
                    BlockPuzzleDialog dialog = new BlockPuzzleDialog(getContext());
                    dialog.setSuccessListener(accessToken -> {
                        // Account format is "+cc-mobile": cc "44" and mobile "123" give "+44-123".
                        String loginAccount = "+" + cityCode + "-" + mobiles.get(which - 1);
                        if (presenter != null) presenter.loginWithCode(loginAccount, accessToken);
                    });
                    dialog.show();
                }).show();
    }

    private void initView() {
        mTvVercode.setText(getString(R.string.user_ver_send));
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
        // phone may already hold the saved number here, because onViewCreated fills it before
        // calling initView.
        mTvVercode.setEnabled(!TextUtils.isEmpty(phone));

        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs first so that phone reflects the new text before the send-code check
                // below.
                refreshSubmitState();
                // During a countdown the button stays disabled and shows the seconds left;
                // VerCodeTimer.onFinish restores its state afterwards.
                if (countDownTimer == null) {
                    if (TextUtils.isEmpty(phone)) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
    }

    private void showMessageDialog(String msg) {
        WDProDialog4Yes dialog = new WDProDialog4Yes.Builder(getContext()).setMessage(msg).setOkStr(getString(R.string.wd_confirm_dialog)).build();
        dialog.show();
    }

    private void refreshSubmitState() {
        // Both values are trimmed, so input of only spaces counts as empty and keeps submit
        // disabled.
        phone = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        setSubmitEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password));
    }

    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        // Selected is kept equal to enabled, so both states follow the inputs.
        mTvSubmit.setSelected(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves cityCode unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            // Request code 1 matches the one onViewClicked uses to start UserRegionCCActivity.
            case 1:
                //选择区号
                Bundle extras = data.getExtras();
                // data and its extras are used without checks, so an OK result must carry
                // EXTRA_REGION_CODE.
                cityCode = extras.getString("EXTRA_REGION_CODE");
                mTvCc.setText("+" + cityCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String para1 = getArguments().getString(ARG_1);
            String para2 = getArguments().getString(ARG_2);
            boolean para3 = getArguments().getBoolean("arg_3");
        }
        presenter = new LoginPresenterImpl2(getContext(), this);
        // This default holds unless onViewCreated finds saved values or the user picks a region.
        cityCode = "86";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_login_phone_code, container, false);
        // Binding fills the @BindView fields and wires clicks to onViewClicked; no view field can
        // be used before this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer calls back into this fragment.
        cancelCountDown();
    }

    @OnClick({R2.id.tv_cc, R2.id.tv_vercode, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cc) {
            //  区号 Country Code 选择
            startActivityForResult(new Intent(getContext(), UserRegionCCActivity.class), 1);
        } else if (id == R.id.tv_vercode) {
            // A false result means a repeat tap came too soon, so the tap is ignored.
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            if (TextUtils.isEmpty(phone)) return;

            BlockPuzzleDialog dialog = new BlockPuzzleDialog(getContext());
            // After the puzzle succeeds, its token and "+cc-phone" go to the presenter. The
            // countdown is started by this fragment's own loginWithCode callback, not here.
            dialog.setSuccessListener(accessToken -> {
                String loginAccount = "+" + cityCode + "-" + phone;
                if (presenter != null) presenter.loginWithCode(loginAccount, accessToken);
            });
            dialog.show();
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            if (TextUtils.isEmpty(phone)) return;

            // Defaults to true for any other host activity, so only UserLoginV2Activity can block
            // submission over the privacy policy.
            boolean privacyChecked = true;
            if (getActivity() instanceof UserLoginV2Activity) {
                privacyChecked = ((UserLoginV2Activity) getActivity()).isPrivacyPolicyChecked();
            }
            if (!privacyChecked) {
                showToastByStr(getString(R.string.user_lookat_policy));
                return;
            }

            // Unlike the code login, the region code is passed separately rather than prefixed to
            // the number.
            if (presenter != null) presenter.loginWithPassword(phone, cityCode, password);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both saved values must be non-empty; otherwise nothing is prefilled and cityCode stays
        // "86".
        String savedCityCode = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String savedPhone = WDPreferenceUtils.getPrefString("login_acc", "");
        if (!TextUtils.isEmpty(savedCityCode) && !TextUtils.isEmpty(savedPhone)) {
            cityCode = savedCityCode;
            phone = savedPhone;
            // The watchers are not attached until initView, so this setText does not call
            // refreshSubmitState; that is why phone is assigned directly above.
            mEdtAcount.setText(phone);
            mTvCc.setText("+" + cityCode);
            // Focus moves to the password field because the account is already filled.
            mEdtPwd.requestFocus();
        }
        // Must run after binding and after the prefill, so that the send-code button's first
        // enabled state reflects the saved phone.
        initView();
    }

    @Override
    public void setPresenter(LoginV2Presenter presenter) {

    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo info) {
        if (!checkActivityAttached()) return;
        // A null info causes no navigation and no message.
        if (info != null) {
            String loginUserId = WDApplication.getInstance().getLoginUserId();
            reportLogin(loginUserId);

            //登录完成后在去获取用户信息
            WDApplication.getInstance().getUserInfo();
            // Runs after reporting and the user-info request, and opens the "/po/main" route
            // through ARouter.
            ARouter.getInstance().build("/po/main").navigation();
        }
    }

    /**
     * A static join point for executing setSensorDataLogin(String), built once in the static block
     * and reused by every reportLogin call.
     */
    private static JoinPoint.StaticPart loginJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserLoginPhoneCodeFragment.java", UserLoginPhoneCodeFragment.class);
        loginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataLogin", "com.calvolio.andr.user.login.UserLoginPhoneCodeFragment", "java.lang.String", "loginUserId", "", "void"), 420);
    }

    /**
     * 埋点数据/登陆
     */
    private void reportLogin(String loginUserId) {
        try {
            // The join point carries this fragment as both this and target, with loginUserId as
            // its one argument, and AspectUtils' advice receives it.
            JoinPoint joinPoint = Factory.makeJP(loginJoinPoint, this, this, loginUserId);
            AspectUtils.aspectOf().onUserLoginPhoneCodeFragmentLogin(joinPoint);
        } catch (Throwable throwable) {
            // Lets any Throwable, checked ones included, leave without a throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the given throwable unchanged without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged; the
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    @Override
    public boolean isPrivacyChecked() {
        if (!checkActivityAttached()) return false;
        if (getActivity() instanceof UserLoginV2Activity) {
            return ((UserLoginV2Activity) getActivity()).isPrivacyPolicyChecked();
        }
        return true;
    }

    @Override
    public void loginWithCode(String loginAccount, String accessToken) {
        if (!checkActivityAttached()) return;
        // startCountDown cancels any running timer first, so a repeated callback restarts the
        // count from 60.
        startCountDown();
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);
        // onFinish later resets the text size to 13sp, whatever the language.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    @Override
    public void showHints(List<LoginRegisterResponse.Hint> hintLsit) {
        if (!checkActivityAttached()) return;
        // A null or empty list shows nothing.
        if (hintLsit != null && hintLsit.size() > 0) {
            List<String> ccs = new ArrayList<>();
            List<String> displays = new ArrayList<>();
            List<String> mobiles = new ArrayList<>();
            for (int i = 0; i < hintLsit.size(); i++) {
                LoginRegisterResponse.Hint hint = hintLsit.get(i);
                ccs.add(hint.cc);
                displays.add(hint.display);
                mobiles.add(hint.mobile);
            }
            showRepeatPhoneDialog(ccs, displays, mobiles);
        }
    }

    @Override
    public void showError(int code, String error) {
        if (!checkActivityAttached()) return;
        showMessageDialog(error);
    }

    @Override
    public void showLoginError(int code, String error) {
        if (!checkActivityAttached()) return;
        // Code 761 opens UserLogoffTipsActivity; every other code shows the server message in a
        // dialog.
        if (code == 761) {
            UserLogoffTipsActivity.start(getActivity());
        } else {
            showMessageDialog(error);
        }
    }

    @Override
    public void networkError() {
        if (!checkActivityAttached()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * Inner class, so it reads phone and updates mTvVercode on the fragment; WDTickTick supplies
     * the onTick and onFinish calls.
     */
    class VerCodeTimer extends WDTickTick {
        public VerCodeTimer(int totalSecond) {
            super(totalSecond);
        }

        @Override
        public void onFinish() {
            // Clearing countDownTimer first lets the account watcher control the button again.
            cancelCountDown();
            mTvVercode.setText(getString(R.string.user_ver_send));
            if (TextUtils.isEmpty(phone)) {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvVercode.setEnabled(false);
            } else {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                mTvVercode.setEnabled(true);
            }
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        @Override
        public void onTick(int leftSecond) {
            if (!checkActivityAttached()) return;
            // With 42 seconds left the text becomes the user_ver_again string followed by "(42s)".
            mTvVercode.setText(getString(R.string.user_ver_again) + "(" + leftSecond + "s)");
        }
    }

    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new VerCodeTimer(60);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting the field to null is how the watcher and startCountDown know that no
            // countdown is running.
            countDownTimer = null;
        }
    }

    private static final String ARG_1 = "arg_1";
    private static final String ARG_2 = "arg_2";
    private static final String ARG_3 = "ARG_3";

    /**
     * Stores the three values as fragment arguments so they survive recreation.
     */
    public static UserLoginPhoneCodeFragment newInstance(String para1, String para2, boolean para3) {
        UserLoginPhoneCodeFragment fragment = new UserLoginPhoneCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, para1);
        args.putString(ARG_2, para2);
        args.putBoolean(ARG_3, para3);
        fragment.setArguments(args);
        return fragment;
    }
}
