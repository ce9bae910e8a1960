/*
 * Login screen that shows phone and email login pages as tabs and can also run the one-key login
 * flow of the ShanYan SDK. In that flow, startOneKeyLogin opens the SDK auth page, and a token
 * from it goes to loginWithFlashToken. LoginCallback checks the reply and hands success to
 * LoginSuccessRunnable. LoginSuccessRunnable stores the user info and tokens taken from the
 * response headers, then posts PostLoginRunnable to open the main screen, and loadUserDetail
 * refreshes the stored profile. Every object in this chain reaches the activity through
 * LoginCallback.activity. Errors on the way go to showLoginError, which closes the loading dialog
 * and shows a toast.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import com.calvolio.andr.corelib.entity.appself.OneLoginInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/user/login")
@Deprecated
public class UserLoginActivity extends UserBaseActivity {

    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.toolbar)
    Toolbar      mToolbar;

    /**
     * Filled by ARouter injection and then set again from the intent in onCreate. When true,
     * skipping the login also opens the main screen.
     */
    @Autowired(name = "open_main")
    boolean openMain;

    /**
     * When true, onCreate starts the one-key login flow right after the tabs are set up.
     */
    @Autowired(name = "one_login")
    boolean oneLogin;

    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.v_line)
    View mVLine;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;

    /**
     * Preference key for the saved phone country code; initView uses it to choose the default tab.
     */
    private static final String LOGIN_PHONE_CITY_CODE = "login_phone_city_code";

    /**
     * Static, so it holds the activity only through the explicit field, which the runnables after
     * it use to reach the activity.
     */
    private static class LoginCallback implements Callback<LoginRegisterResponse> {
        final UserLoginActivity activity;

        LoginCallback(UserLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
            // Any transport failure gets the generic network message. Code -1 is passed on, and
            // showLoginError does not use the code.
            activity.showLoginError(-1, activity.getString(R.string.wd_network_onfailure));
            WDL.e(WD_TAG, "postLoginFlash onFailure: ", t);
        }

        @Override
        public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
            if (response.isSuccessful()) {
                Headers headers = response.headers();
                String accessToken = "";
                String refreshToken = "";
                String tokenExpires = "";
                String serverTime = "";
                // Missing headers give null from headers.get; the later TextUtils.isEmpty checks
                // treat null as empty.
                if (headers != null) {
                    accessToken = headers.get("A-Token-Header");
                    refreshToken = headers.get("R-Token-Header");
                    tokenExpires = headers.get("A-Token-Expired-Header");
                    serverTime = headers.get("S-Time-Header");
                }

                LoginRegisterResponse loginResponse = response.body();
                if (null != loginResponse) {
                    LoginRegisterResponse.LoginRegisterInfo info = loginResponse.result;
                    // Success needs both a body code of 200 and a non-null result. Any other body
                    // code shows the server's codemsg as the toast text.
                    if (loginResponse.code == 200 && info != null) {
                        // Storing the user data is handed off with post2WorkRunnable instead of
                        // being done inside this callback.
                        WDApplication.post2WorkRunnable(new LoginSuccessRunnable(this, info,
                                accessToken, refreshToken, tokenExpires, serverTime));
                    } else {
                        activity.showLoginError(loginResponse.code, loginResponse.codemsg);
                    }
                }
            } else {
                // An HTTP-level failure shows the status code and status message instead of a body
                // message.
                activity.showLoginError(response.code(), response.message());
            }
        }
    }

    /**
     * Carries the login result and header values from the callback to the storage step. It keeps
     * the callback so later steps can reach the activity.
     */
    private static class LoginSuccessRunnable implements Runnable {
        final LoginCallback loginCallback;
        final LoginRegisterResponse.LoginRegisterInfo info;
        final String accessToken;
        final String refreshToken;
        final String tokenExpires;
        final String serverTime;

        LoginSuccessRunnable(LoginCallback loginCallback, LoginRegisterResponse.LoginRegisterInfo info,
                             String accessToken, String refreshToken, String tokenExpires, String serverTime) {
            this.loginCallback = loginCallback;
            this.info = info;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.tokenExpires = tokenExpires;
            this.serverTime = serverTime;
        }

        @Override
        public void run() {
            try {
                WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(info);
                // The tokens come from the response headers, not the body, so they are added after
                // saveUserInfoByNet builds the object.
                userInfo.accessToken = accessToken;
                userInfo.refreshToken = refreshToken;
                // Long.valueOf throws on a non-numeric header; the catch below logs it and closes
                // the dialog.
                if (!TextUtils.isEmpty(tokenExpires))
                    userInfo.tokenExpiresnIn = Long.valueOf(tokenExpires);
                // Stores the local clock minus the server clock, in whole seconds. For example, a
                // local time of 1,005,000 ms and a server time of 1,000,000 ms give (5,000)/1000 =
                // 5.
                if (!TextUtils.isEmpty(serverTime))
                    userInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(serverTime)) / 1000);

                // Saved before PostLoginRunnable is posted, so the main screen opened there can
                // already read the stored user info.
                WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                WDCommonUtil.initExceptionUserInfo();

                // Navigation is posted with post2UIRunnable rather than started from this
                // runnable.
                WDApplication.post2UIRunnable(new PostLoginRunnable(this));

                // The profile refresh needs the account id, so it is skipped when the result has
                // no account.
                if (null != info.acct) {
                    loginCallback.activity.loadUserDetail(info.acct.id);
                }

                WDCommonUtil.getSystemConfigs();
            } catch (Exception e) {
                // Any failure in the storage steps only logs and closes the loading dialog. The
                // user stays on the login screen without a toast.
                WDL.e(WD_TAG, "run: postLoginFlash", e);
                WDProgressDialogLoading.dismissDialog();
            }
        }
    }

    private static class PostLoginRunnable implements Runnable {
        final LoginSuccessRunnable successRunnable;

        PostLoginRunnable(LoginSuccessRunnable successRunnable) {
            this.successRunnable = successRunnable;
        }

        @Override
        public void run() {
            UserLoginActivity activity = successRunnable.loginCallback.activity;
            // onLoginSuccess itself checks whether the activity is finishing, so a late post does
            // not navigate from a closed screen.
            activity.onLoginSuccess(successRunnable.info);
        }
    }

    /**
     * Asks for the logged-in user's own details, so the same id is sent as both the target and the
     * requester. An empty id sends nothing.
     */
    final void loadUserDetail(String id) {
        if (TextUtils.isEmpty(id)) return;
        Map<String, String> param = new HashMap<>();
        param.put("targetUserId", id);
        param.put("userId", id);
        WDMainHttp.getInstance().postUserDetail(param, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", t);
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse resp = response.body();
                    // A reply missing any of a body, code 200 or a result is dropped silently, and
                    // failures are only logged, so login success does not depend on this call.
                    if (resp != null && resp.code == 200 && resp.result != null) {
                        // The detailed result overwrites the stored user info saved during login,
                        // using the same save calls but without header tokens.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo userBasicDetailInfo = WDCommonUtil.saveUserInfoByNet(resp.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userBasicDetailInfo),
                                            userBasicDetailInfo);
                                } catch (Exception e) {
                                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void loginWithFlashToken(String token) {
        // With no network, no request is sent; networkError closes the loading dialog opened by
        // startOneKeyLogin.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        //就去登录
        Map<String, String> paramsFlashLogin = new HashMap<>();
        paramsFlashLogin.put("flashToken", token);
        // The token from the SDK is exchanged for an account session; the reply is handled by
        // LoginCallback.
        WDMainHttp.getInstance().postLoginFlash(paramsFlashLogin, new LoginCallback(this));
    }

    private void initView() {
        mTvTips.setText(getString(R.string.user_login) + " " + getString(R.string.app_name_popon));

        // Both values are read with an empty default, so a first launch counts as no saved
        // account.
        String phoneCityCode = WDPreferenceUtils.getPrefString(LOGIN_PHONE_CITY_CODE, "");
        String userAcc = WDPreferenceUtils.getPrefString("login_acc", "");

        mViewPager.setSmoothScroll(false);

        LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager());
        // Keeps every login page alive while the user switches tabs, so text typed on the other
        // page is kept.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);

        //设置默认显示的页面
        if (!TextUtils.isEmpty(userAcc)) {
            // With a saved account, a saved country code points to the phone page (0) and no
            // country code points to the email page (1). With no saved account, the phone page is
            // shown.
            if (!TextUtils.isEmpty(phoneCityCode)) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(1);
            }
        } else {
            mViewPager.setCurrentItem(0);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The loading dialog shown here is closed by the status callbacks below, by networkError, or
     * by the login result handlers.
     */
    private void startOneKeyLogin() {
        WDProgressDialogLoading.createDialog(this).show();
        // The auth page style has to be set before openLoginAuth, which shows that page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthPageConfig(getApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(final int code, final String result) {
                // Dismissed for both results; when opening fails, finishAuthActivity() is called, the
                // same call made by the failure dialog and the other-login link.
                WDProgressDialogLoading.dismissDialog();
                // Code 1000 means the auth page opened. Any other code closes the SDK auth
                // activity so the user falls back to this screen.
                if (1000 == code) {
                    WDL.i("VVV", "拉起授权页成功： _code==" + code);
                } else {
                    WDL.i("VVV", "拉起授权页失败： _code==" + code);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 only closes the loading dialog. Code 1000 carries a JSON result whose
                // token field is sent to the server.
                if (1011 == code) {
                    WDL.i("VVV", "用户点击授权页返回： _code==" + code);
                    WDProgressDialogLoading.dismissDialog();
                } else if (1000 == code) {
                    WDL.i("VVV", "用户点击登录获取token成功： _code==" + code);
                    try {
                        // A malformed JSON result is only logged and the loading dialog stays
                        // open; a null token is still passed on.
                        OneLoginInfo info = new Gson().fromJson(result, OneLoginInfo.class);
                        loginWithFlashToken(info.token);
                    } catch (Exception e) {
                        WDL.e(WD_TAG, "getOneKeyLoginStatus", e);
                    }
                } else {
                    // Any other code closes the dialog and shows the failure dialog, whose confirm
                    // button closes the SDK auth activity.
                    WDProgressDialogLoading.dismissDialog();
                    WDL.i("VVV", "用户点击登录获取token失败： _code==" + code);
                    showLoginFailDialog();
                }
            }
        });
    }

    private void showLoginFailDialog() {
        // 创建dialog
        final WDCommonYesNoDialog.Builder builder = new WDCommonYesNoDialog.Builder(
                this);
        // Only the OK button is shown, and confirming makes the same finishAuthActivity() call as
        // the other exit paths.
        builder.setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.shanyan_login_fail))
                .setCancelBtnVisibility(View.GONE).setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    private void networkError() {
        // Does nothing once the activity is finishing, so no toast or dialog call is made on a
        // closing screen.
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.user_activity_login);
        ButterKnife.bind(this);
        // Read again from the intent with false as default, which overrides any value set by
        // ARouter injection.
        openMain = getIntent().getBooleanExtra("open_main", false);
        oneLogin = getIntent().getBooleanExtra("one_login", false);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        initView();
        // The tabs are set up first, so the normal login pages are behind the SDK auth page if the
        // user leaves it.
        if (oneLogin)
            startOneKeyLogin();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // The inflated menu_text menu supplies action_text, which is retitled as the skip action.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_text);
            item.setTitle(R.string.wd_skip);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Skip closes this screen, and opens the main screen first only when openMain was passed
        // in. The tracking call comes after finish() on this path.
        if (id == R.id.action_text) {
            if (openMain)
                ARouter.getInstance().build("/po/main").navigation();
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);

            return true;
        }

        boolean value = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return value;
    }

    /**
     * 参考代码示例，开发者请根据应用具体情况自行设置授权页样式
     */
    public ShanYanUIConfig buildAuthPageConfig(Context c) {
        // Two of these drawables come from colour resources, giving a transparent login button
        // image and a solid background.
        final Drawable loginButtonImage = c.getResources().getDrawable(R.color.transparent);
        final Drawable authBackground = c.getResources().getDrawable(R.color.clr_main);
        final Drawable backIcon = c.getResources().getDrawable(R.drawable.wd_navbar_back_white);

        // 自定义授权页加载动画
        LinearLayout loadingLayout = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.wd_loading_dialog, null);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Hidden at first, and handed to the builder below as the auth page's loading view.
        loadingLayout.setVisibility(View.GONE);

        //自定义vivow布局
        RelativeLayout customView = (RelativeLayout) LayoutInflater.from(c).inflate(R.layout.shanyan_ac_bg, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        customView.setLayoutParams(layoutParams);

        // This custom layout adds a link on the auth page that returns the user to the normal
        // login tabs.
        TextView tvOtherLogin = customView.findViewById(R.id.tv_other_login);
        tvOtherLogin.setText(getString(R.string.shanyan_other_login));

        // The other-login link makes the same finishAuthActivity() call as the failure dialog's
        // confirm button.
        customView.findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The offsets, sizes and colours below set the layout of the SDK auth page. Changing the
        // button or number offsets can make the custom view overlap them.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim");
        builder.setNavColor(Color.parseColor("#44C8D7"));
        builder.setNavText("");
        builder.setAuthBGImgPath(authBackground);
        builder.setLogoHidden(true);
        builder.setDialogDimAmount(0.0f);
        builder.setNavReturnImgPath(backIcon);
        builder.setFullScreen(false);
        builder.setStatusBarHidden(false);
        builder.setNumberColor(Color.parseColor("#474747"));
        builder.setNumFieldOffsetY(200);
        builder.setNumberSize(30);
        builder.setNumFieldHeight(50);
        builder.setNumberBold(true);
        builder.setLogBtnText("");
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnImgPath(loginButtonImage);
        builder.setLogBtnTextSize(15);
        builder.setLogBtnHeight(48);
        builder.setLogBtnOffsetY(300);
        builder.setLogBtnWidth(220);
        builder.setAppPrivacyOne(c.getString(R.string.wd_user_privacy_policy), "https://docs.example/zh/scan/policy/zh_terms_and_policy.html");
        builder.setAppPrivacyColor(Color.parseColor("#A29F9C"), Color.parseColor("#45d5e5"));
        builder.setPrivacyText(c.getString(R.string.shanyan_polcy_tips), "、", "、", "", "");
        builder.setPrivacyOffsetBottomY(16);
        // The privacy checkbox starts unchecked.
        builder.setPrivacyState(false);
        builder.setPrivacyTextSize(10);
        builder.setPrivacySmhHidden(false);
        builder.setCheckBoxHidden(false);
        builder.setCheckBoxMargin(10, 1, 1, 15);
        builder.setShanYanSloganTextColor(Color.parseColor("#ffffff"));
        builder.setSloganHidden(false);
        builder.setSloganTextSize(14);
        builder.setSloganTextColor(0xffa29f9c);
        builder.setSloganOffsetY(250);
        builder.setShanYanSloganHidden(true);

        // Adds the custom background layout that holds the other-login link.
        builder.addCustomView(customView, false, false, null);

        //自定义loading
        builder.setLoadingView(loadingLayout);

        return builder.build();
    }

    /**
     * code is not used; only the message is shown. Calls while the activity is finishing are
     * ignored.
     */
    final void showLoginError(int code, String msg) {
        if (isFinishingActivity()) return;
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(msg);
    }

    private void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo info) {
        // The dialog is closed before the finishing check, so it is closed even if the screen is
        // already going away.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) return;
        if (null != info) {
            // The main screen is opened only when the login result is non-null; this activity is
            // not finished here.
            WDApplication.getInstance().getUserInfo();
            ARouter.getInstance().build("/po/main").navigation();
        }
    }

    /**
     * Page 0 is the phone login page and every other position is the email page, matching the two
     * titles added in the constructor.
     */
    class LoginPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            // titles is a freshly created list at this point, so the clear step never runs.
            if (null != titles && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Both fragments get empty first arguments and receive this activity's openMain
                // flag.
                return UserLoginPhoneFragment.newInstance("", "", openMain);
            } else {
                return UserLoginEmailFragment.newInstance("", "", openMain);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Sets the same two extras that onCreate reads, so the flags passed here decide skip
     * navigation and the one-key login start.
     */
    public static void start(Activity context, boolean openMain, boolean oneLogin) {
        Intent starter = new Intent(context, UserLoginActivity.class);
        starter.putExtra("open_main", openMain);
        starter.putExtra("one_login", oneLogin);
        context.startActivity(starter);
    }
}
