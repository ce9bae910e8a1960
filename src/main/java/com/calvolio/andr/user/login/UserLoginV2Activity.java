/*
 * Login screen that first tries one-key login through OneKeyLoginManager, with a phone-code login
 * tab underneath. onCreate binds the views and calls startOneKeyLogin, which opens the SDK auth
 * page styled by buildAuthPageConfig. A token from that page goes to loginByFlashToken, and its
 * LoginCallback ends either in showLoginError or, by way of SaveLoginInfoTask and
 * NavigateMainTask, in loadUserDetail and onLoginSuccess. The static progress dialog is shown when
 * the auth page opens, and several of these steps dismiss it. Back presses reopen the auth page
 * instead of leaving the screen.
 */
package com.calvolio.andr.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.OneLoginInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.SensorsConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录页面
 */
@Route(path = "/user/loginv2")
public class UserLoginV2Activity extends UserBaseActivity {
    /**
     * Static descriptor of setSensorDataLogin, built once by initJoinPoints from the static block
     * below and passed to Factory.makeJP on every login report.
     */
    private static JoinPoint.StaticPart sensorDataLoginPart = null;

    /**
     * Filled from the open_main extra by the ARouter injector and again in onCreate; each
     * phone-code fragment receives it.
     */
    @Autowired(name = "open_main")
    boolean openMain;

    /**
     * Filled from the one_login extra by the ARouter injector and again in onCreate.
     */
    @Autowired(name = "one_login")
    boolean oneLogin;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.viewPager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.v_line)
    View mVLine;

    @BindView(R2.id.tv_privatepolicy)
    TextView mTvPrivatePolicy;

    /**
     * Privacy consent box; initView resets it to unchecked, and isPrivacyPolicyChecked reads it.
     */
    @BindView(R2.id.cb_privatepolicy)
    CheckBox mCbPrivatePolicy;

    static {
        initJoinPoints();
    }

    /**
     * Holds one title, so the pager has a single page with the phone-code login fragment.
     */
    class LoginPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }

            titles.add(getString(R.string.user_phone_num));
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new fragment built with two empty strings and the current
            // openMain; position itself is not used.
            return UserLoginPhoneCodeFragment.newInstance("", "", openMain);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injector fills openMain and oneLogin from the intent; the two reads below then
        // overwrite them from the same extras, defaulting to false when absent.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.user_activity_login_v2);
        // Must follow setContentView so the @BindView ids can be found in the inflated layout.
        ButterKnife.bind(this);
        openMain = getIntent().getBooleanExtra("open_main", false);
        oneLogin = getIntent().getBooleanExtra("one_login", false);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // Hidden until the auth page reports that it opened; the open listener in startOneKeyLogin
        // switches it.
        mAppbar.setVisibility(View.INVISIBLE);
        initView();

        // Opens the one-key auth page over this screen at once; the tabs that initView built
        // remain underneath when that page closes.
        startOneKeyLogin();
    }

    private void initView() {
        mTvTips.setText(getString(R.string.user_login) + " " + getString(R.string.app_name_popon));

        WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        WDPreferenceUtils.getPrefString("login_acc", "");
        mViewPager.setSmoothScroll(false);
        LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager());
        // Keeps all pages alive off-screen; with one title that is a limit of 1.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Runs 500 ms later on the UI queue, so it checks isFinishingActivity first, before
        // touching fragments.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) {
                    return;
                }
                String showThird = WDApplication.getInstance().getConfigsInfo().android_need_third_login;
                // Only the exact string "1" shows third-party login, and a null config value falls
                // to the else branch. The fragment comes from the /po/third route, tagged with the
                // login source name.
                if ("1".equals(showThird)) {
                    Fragment threeloginFra = (Fragment) ARouter.getInstance().build("/po/third").withString("arg_from", SensorsConstants.registerFrom.login.name()).navigation();
                    replaceFragmentStateLoss(R.id.fra_container, threeloginFra);
                } else {
                    mFraContainer.setVisibility(View.GONE);
                }
            }
        }, 500L);

        // Consent starts unchecked each time; the clickable span in the tips text opens the
        // privacy page through privacyPolicyClickListener.
        mCbPrivatePolicy.setVisibility(View.VISIBLE);
        mCbPrivatePolicy.setChecked(false);
        mTvPrivatePolicy.setVisibility(View.VISIBLE);
        // A transparent highlight hides the tap flash on the clickable span.
        mTvPrivatePolicy.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        WDSpannableUtils wdSpannableUtils = new WDSpannableUtils(this);
        wdSpannableUtils.setTextClick(mTvPrivatePolicy, R.string.user_privacy_policy_tips, -1, R.color.clr_main, privacyPolicyClickListener);
    }

    /**
     * 闪验sdk一键登录
     */
    private void startOneKeyLogin() {
        // Shown before the SDK call; getOpenLoginAuthStatus dismisses it once the auth page either
        // opens or fails.
        WDProgressDialogLoading.createDialog(this).show();

        // Set before openLoginAuth so the page opens with this styling; the application context is
        // passed in rather than the activity.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthPageConfig(getApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int _code, String result) {
                //此接口回调判断授权页是否拉起成功，无其他功能回调!
                WDProgressDialogLoading.dismissDialog();
                // 1000 is the opened case per the log, and the app bar is shown behind the auth
                // page. Any other code closes the auth activity and keeps the bar hidden.
                if (1000 == _code) {
                    WDL.i("VVV", "拉起授权页成功： _code==" + _code);
                    mAppbar.setVisibility(View.VISIBLE);
                } else {
                    WDL.i("VVV", "拉起授权页失败： _code==" + _code);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    mAppbar.setVisibility(View.INVISIBLE);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int _code, String result) {

                // 1011 is logged as the user backing out of the auth page; only the dialog is
                // dismissed, and this screen stays.
                if (1011 == _code) {
                    WDL.i("VVV", "用户点击授权页返回： _code==" + _code);
                    WDProgressDialogLoading.dismissDialog();
                } else if (1000 == _code) {
                    //此处是一键登录点击事件及获取token接口返回值，结果可从此接口中获得token
                    WDL.i("VVV", "用户点击登录获取token成功： _code==" + _code);
                    // result is JSON carrying the token. A parse failure is only logged, so no
                    // request is sent and no error is shown.
                    try {
                        OneLoginInfo oneLoginInfo = (new Gson()).fromJson(result, OneLoginInfo.class);
                        loginByFlashToken(oneLoginInfo.token);
                    } catch (Exception e) {
                        WDL.e(WDBaseActivity.WD_TAG, "getOneKeyLoginStatus", e);
                    }
                } else {
                    // Any other code is a failed token fetch and ends in the single-button failure
                    // dialog.
                    WDProgressDialogLoading.dismissDialog();
                    WDL.i("VVV", "用户点击登录获取token失败： _code==" + _code);
                    showLoginFailDialog();
                }
            }
        });
    }

    private void loginByFlashToken(String token) {
        // With no network, no request is made; networkError toasts and dismisses the dialog.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("flashToken", token);
        // The token goes in the query map under flashToken. A new LoginCallback per request
        // carries this activity through the later save and navigation steps.
        WDMainHttp.getInstance().postLoginFlash(queryMap, new LoginCallback(this));
    }


    private void networkError() {
        // When the activity is finishing, returns before both the toast and the dismiss.
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        WDProgressDialogLoading.dismissDialog();
    }

    /**
     * 闪验失败弹窗
     */
    private void showLoginFailDialog() {
        // Only the OK button is shown, and confirming closes the auth activity; the cancel
        // callback is empty.
        WDCommonYesNoDialog wdCommonYesNoDialog = new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.shanyan_login_fail))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        wdCommonYesNoDialog.show();
    }

    /**
     * 配置界面
     *
     * @param context 应用程序上下文
     * @return 授权页配置信息
     */
    public ShanYanUIConfig buildAuthPageConfig(Context context) {

        Drawable loginButtonImage = context.getResources().getDrawable(R.color.transparent);
        Drawable authBackground = context.getResources().getDrawable(R.color.white);
        Drawable backIcon = context.getResources().getDrawable(R.drawable.wd_navbar_back_black);

        //加载自定义loading资源文件
        LinearLayout loadLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wd_loading_dialog, null);//自定义loading布局
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadLayout.setLayoutParams(params);
        loadLayout.setVisibility(View.GONE);

        // Custom layout laid over the auth page. Its tv_other_login view closes the auth activity,
        // leaving this screen with its phone-code tab.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_ac_bg, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        TextView tvOtherLogin = relativeLayout.findViewById(R.id.tv_other_login);
        tvOtherLogin.setText(getString(R.string.user_other_login_way));
        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ShanYanUIConfig.Builder configBuilder = new ShanYanUIConfig.Builder();
        configBuilder.setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim");
        configBuilder.setNavColor(Color.parseColor("#44C8D7"));
        configBuilder.setNavText("");
        configBuilder.setAuthBGImgPath(authBackground);
        configBuilder.setLogoHidden(true);
        configBuilder.setDialogDimAmount(0.0F);
        configBuilder.setNavReturnImgPath(backIcon);
        configBuilder.setFullScreen(false);
        configBuilder.setStatusBarHidden(false);
        configBuilder.setNumberColor(Color.parseColor("#474747"));
        configBuilder.setNumFieldOffsetY(280);
        configBuilder.setNumberSize(30);
        configBuilder.setNumFieldHeight(50);
        configBuilder.setNumberBold(true);
        configBuilder.setLogBtnText("");
        configBuilder.setLogBtnTextColor(Color.WHITE);
        configBuilder.setLogBtnImgPath(loginButtonImage);
        configBuilder.setLogBtnTextSize(15);
        configBuilder.setLogBtnHeight(48);
        configBuilder.setLogBtnOffsetY(380);
        configBuilder.setLogBtnWidth(220);
        configBuilder.setAppPrivacyOne(context.getString(R.string.wd_user_privacy_policy), "https://docs.example/zh/scan/policy/zh_terms_and_policy.html");
        configBuilder.setAppPrivacyColor(Color.parseColor("#A29F9C"), (Color.parseColor("#45d5e5")));
        configBuilder.setPrivacyText(context.getString(R.string.shanyan_polcy_tips), "、", "、", "", "");
        configBuilder.setPrivacyOffsetBottomY(16);
        configBuilder.setPrivacyState(false);
        configBuilder.setPrivacyTextSize(10);
        configBuilder.setPrivacySmhHidden(false);
        configBuilder.setCheckBoxHidden(false);
        configBuilder.setCheckBoxMargin(10, 1, 1, 15);
        configBuilder.setShanYanSloganTextColor(Color.parseColor("#ffffff"));
        configBuilder.setSloganHidden(false);
        configBuilder.setSloganTextSize(14);
        configBuilder.setSloganTextColor(0xffa29f9c);
        configBuilder.setSloganOffsetY(330);
        configBuilder.setShanYanSloganHidden(true);
        // Adds the custom layout with its other-login link; setLoadingView then supplies the
        // loading layout inflated above, which starts hidden.
        configBuilder.addCustomView(relativeLayout, false, false, null);
        configBuilder.setLoadingView(loadLayout);
        return configBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, which reopens the auth page instead
        // of closing this screen. Each branch records the tap with SensorsDataAutoTrackHelper
        // after handling it.
        if (item.getItemId() == android.R.id.home) {
            //actionbar标题左侧返回按钮
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Called from LoginCallback with an HTTP code, a body code or -1. The code is ignored; the
     * dialog is dismissed and only the message is toasted.
     */
    final void showLoginError(int code, String error) {
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(error);
    }

    void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo info) {
        // Dismissed before the finishing check, so the dialog closes even when the screen is going
        // away.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }

        // Reached from the UI queue through NavigateMainTask; a null info skips both the login
        // report and navigation to /po/main.
        if (info != null) {

            // 神策埋点：登录成功
            setSensorDataLogin(WDApplication.getInstance().getLoginUserId());
            WDApplication.getInstance().getUserInfo();
            ARouter.getInstance().build("/po/main").navigation();
        }
    }

    /**
     * Called from SaveLoginInfoTask and sends the same id as both target and requester. On a 200
     * body with a result, it saves the detail on the work queue. Failures are only logged or
     * ignored, so login goes ahead either way.
     */
    final void loadUserDetail(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("targetUserId", loginUserId);
        queryMap.put("userId", loginUserId);
        WDMainHttp.getInstance().postUserDetail(queryMap, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure: ", t);
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, final Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse detail = response.body();

                    if (detail == null || detail.code != 200 || detail.result == null) {
                        return;
                    }
                    WDApplication.post2WorkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(detail.result);
                                String json = new Gson().toJson(userInfo);
                                WDCommonUtil.saveSimpleUserInfo(json, userInfo);
                            } catch (Exception e) {
                                WDL.e(WDBaseActivity.WD_TAG, "run: getMyBasicInfo", e);
                            }
                        }
                    });
                }
            }
        });
    }

    // 登录埋点交给AspectUtils切面处理
    private void setSensorDataLogin(String loginUserId) {
        // Builds the join point for this method from the static part and passes it to AspectUtils
        // directly; any throwable, checked or not, is rethrown unchanged through rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataLoginPart, this, this, loginUserId);
            AspectUtils.aspectOf().onUserLoginV2ActivityLogin(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs from the static initializer, so sensorDataLoginPart exists before any login report; the
     * signature strings describe setSensorDataLogin(String loginUserId) returning void.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserLoginV2Activity.java", UserLoginV2Activity.class);
        sensorDataLoginPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataLogin", "com.calvolio.andr.user.login.UserLoginV2Activity", "java.lang.String",
                        "loginUserId", "", "void"), 585);
    }

    /**
     * A tap on the privacy span opens the /po/userwebview route with the privacy page type, then
     * records the click.
     */
    View.OnClickListener privacyPolicyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Returns true when the checkbox is not bound, so a missing box counts as consent.
     */
    public boolean isPrivacyPolicyChecked() {
        if (mCbPrivatePolicy != null) {
            return mCbPrivatePolicy.isChecked();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not reach the default handling; it reopens the one-key auth page and shows the
        // progress dialog again.
        startOneKeyLogin();
    }

    /**
     * Start the current activity
     *
     * @param context
     */
    public static void start(Activity context, boolean openMain, boolean oneLogin) {
        // Uses the same extra keys that the injector and onCreate read.
        Intent intent = new Intent(context, UserLoginV2Activity.class);
        intent.putExtra("open_main", openMain);
        intent.putExtra("one_login", oneLogin);
        context.startActivity(intent);
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates without
        // wrapping. The RuntimeException return type lets callers write throw rethrow(t) in
        // methods that declare no checked exceptions.
        throw (T) thrown;
    }
}
