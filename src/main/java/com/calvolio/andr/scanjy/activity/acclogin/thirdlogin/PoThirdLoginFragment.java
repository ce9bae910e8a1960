/*
 * Drives third-party sign-in from the login screen. A tap on the QQ, WeChat or Weibo icon checks
 * the host's privacy-policy box, shows a loading dialog and starts ShareSDK authorization with
 * this fragment as the listener. ShareSDK then calls onComplete, onError or onCancel; onComplete
 * moves to the UI thread, reads the platform's stored id, name, avatar and any WeChat unionid into
 * fields, and submitLogin passes them to ThirdLoginPresenter. The presenter answers through
 * onLoginSuccess, onLoginError or networkError, each of which closes the dialog; success records
 * the user for analytics, opens the main route and finishes the login activities. The externalType
 * set at tap time is what submitLogin later sends, so it always belongs to the most recent tap.
 */
package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.ThirdExportData;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.finals.mobconstants.SensorsConstants;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;
import com.calvolio.andr.user.sign.UserSignActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * ThirdPartyLoginFragment
 */
@Route(path = "/po/third")
public class PoThirdLoginFragment extends WDBaseFragment implements ThirdLoginView, PlatformActionListener {
    private static final String TAG = PoThirdLoginFragment.class.getSimpleName();
    private String externalType;//登录类型，第三方是QQ，微信，微博
    private String openId;//第三方的唯一通行证
    private String openNickName;
    private String avatarUrl;
    private String unionId;//微信后有

    /**
     * Each platform field is assigned only when its icon is tapped, so onDestroyView clears stored
     * accounts only for platforms that were fetched.
     */
    private Platform qqPlatform;
    private Platform weiboPlatform;
    private Platform wechatPlatform;
    private Platform facebookPlatform;
    private Platform googlePlatform;
    private Platform twitterPlatform;
    /**
     * Set in onCreate; the presenter's constructor also hands itself back through setPresenter.
     */
    private ThirdLoginPresenter presenter;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_facebook)
    ImageView mImgFacebook;
    @BindView(R.id.img_google)
    ImageView mImgGoogle;
    @BindView(R.id.img_twitter)
    ImageView mImgTwitter;

    /**
     * Filled by the ARouter injector from the "arg_from" argument.
     */
    @Autowired(name = "arg_from")
    String from;

    public PoThirdLoginFragment() {
        SensorsConstants.registerFrom.login.name();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Created after super.onCreate so getContext() returns the host; the constructor calls
        // setPresenter(this), which assigns the same object to presenter before this assignment
        // does.
        presenter = new ThirdLoginPresenterImpl(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_third_login, container, false);
        ButterKnife.bind(this, view);
        // The Facebook, Google and Twitter icons stay bound and clickable but are hidden, and
        // onClick has no branch for their ids.
        mImgFacebook.setVisibility(View.GONE);
        mImgGoogle.setVisibility(View.GONE);
        mImgTwitter.setVisibility(View.GONE);
        return view;
    }

    @OnClick({R.id.img_qq, R.id.img_wechat, R.id.img_facebook, R.id.img_google, R.id.img_twitter, R.id.img_weibo})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The privacy check applies only when the host is UserLoginV2Activity; any other host
        // counts as checked. An unchecked box shows a toast and starts no authorization.
        int i = view.getId();
        if (i == R.id.img_qq) {
            boolean checked = getActivity() instanceof UserLoginV2Activity ? ((UserLoginV2Activity) getActivity()).isPrivacyPolicyChecked() : true;
            if (checked) {
                showLoading();
                externalType = "qq";
                qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                authorizePlatform(qqPlatform, false);
            } else {
                showToastByStr(getString(R.string.user_lookat_policy));
            }

        } else if (i == R.id.img_wechat) {
            boolean checked = getActivity() instanceof UserLoginV2Activity ? ((UserLoginV2Activity) getActivity()).isPrivacyPolicyChecked() : true;
            if (checked) {
                showLoading();
                externalType = "wechat";
                wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                // WeChat authorization needs the WeChat client installed; when isClientValid is
                // false the dialog is closed at once and a toast is shown. The early return skips
                // the trailing tracking call, so the click is recorded here first.
                boolean wechat = wechatPlatform.isClientValid();
                if (!wechat) {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.wd_wechat_inavailable));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                authorizePlatform(wechatPlatform, false);
            } else {
                showToastByStr(getString(R.string.user_lookat_policy));
            }

        } else if (i == R.id.img_weibo) {
            boolean checked = getActivity() instanceof UserLoginV2Activity ? ((UserLoginV2Activity) getActivity()).isPrivacyPolicyChecked() : true;
            if (checked) {
                showLoading();
                externalType = "weibo";
                weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorizePlatform(weiboPlatform, false);
            } else {
                showToastByStr(getString(R.string.user_lookat_policy));
            }
        }
        // Every path that does not return early reaches this click record, including taps on the
        // hidden icons.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The listener is attached before showUser so the result callbacks reach this fragment; every
     * caller here passes sso as false. showUser(null) requests the current user's profile from the
     * platform.
     */
    private void authorizePlatform(Platform platform, boolean sso) {
        platform.setPlatformActionListener(this);
        platform.SSOSetting(sso);
        platform.showUser(null);
        platform.removeAccount(true);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Turning cookie removal on first makes each isRemoveCookieOnAuthorize check below true,
        // so every platform fetched by a tap has its stored account removed when the view goes
        // away.
        ShareSDK.removeCookieOnAuthorize(true);
        if (qqPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            qqPlatform.removeAccount(true);
        }
        if (weiboPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            weiboPlatform.removeAccount(true);
        }
        if (facebookPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            facebookPlatform.removeAccount(true);
        }
        if (googlePlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            googlePlatform.removeAccount(true);
        }
        if (twitterPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            twitterPlatform.removeAccount(true);
        }
        if (wechatPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            wechatPlatform.removeAccount(true);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Results arriving after the fragment is detached from its activity are ignored.
        if (!checkActivityAttached()) {
            return;
        }
        // Field writes and submitLogin run on the UI thread, the same thread on which onClick set
        // externalType.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                String exportData = platform.getDb().exportData();
                // exportData is parsed as JSON only when it mentions "unionid". Otherwise unionId
                // is left empty.
                unionId = null;
                if (!TextUtils.isEmpty(exportData)) {
                    if (exportData.contains("unionid")) {
                        Gson gson = new Gson();
                        ThirdExportData thirdExportData = gson.fromJson(exportData, ThirdExportData.class);
                        unionId = thirdExportData.unionid;
                    }
                }
                // A null or empty user id here makes submitLogin return without calling the
                // presenter.
                openId = platform.getDb().getUserId();
                openNickName = platform.getDb().getUserName();
                avatarUrl = platform.getDb().getUserIcon();
                WDL.i(TAG, "onComplete--mOpenId--" + openId + "--mOpenNickName--" + openNickName + "--mAvaterShare--" + avatarUrl + "--mUnionId--" + unionId);
                submitLogin();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (!checkActivityAttached()) {
            return;
        }
        // Only the dialog is closed; no message is shown, and the error is logged with the action
        // code i.
        WDL.e(TAG, "onError，i=" + i + ",throwable=" + throwable);
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (!checkActivityAttached()) {
            return;
        }
        WDL.i(TAG, "onCancel");
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 显示Loading
     */
    private void showLoading() {
        // A rapid repeat click or a missing network returns before the dialog is built, yet the
        // caller still goes on to authorize in both cases. Without network, networkError shows a
        // toast and closes any open dialog.
        if (!WDCommonUtil.isNotFastDoubleClick()) return;
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        WDProgressDialogLoading.createDialog(getActivity(), true).showMessage(getActivity().getString(R.string.wd_dialog_loading)).show();
        WDProgressDialogLoading.cancelDialog();
    }

    @Override
    public void onLoginError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        // msg comes from the presenter: the server's codemsg, the HTTP reason phrase, or a fixed
        // text.
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(msg);
    }

    @Override
    public void networkError() {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo) {
        if (!checkActivityAttached()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        // A null loginInfo only closes the dialog. Otherwise the order is analytics login, a
        // getUserInfo call, navigation to the main route, then finishing the login screens, so the
        // main screen is requested before its predecessors close.
        if (loginInfo != null) {
            String loginUserId = WDApplication.getInstance().getLoginUserId();
            setSensorDataLogin(loginUserId);
            WDApplication.getInstance().getUserInfo();
            ARouter.getInstance().build("/po/main").navigation();
            finishLoginActivities();
        }
    }

    private void submitLogin() {
        // Only externalType and openId are required: an empty one logs and returns with no
        // request. An empty nickname, avatar or unionId is only logged and still passed on, e.g. a
        // QQ login with no unionid calls postThirdLogin with unionId null, and the presenter then
        // omits that key.
        if (TextUtils.isEmpty(externalType)) {
            WDL.e(TAG, "mExternalType == null");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            WDL.e(TAG, "mOpenId == null");
            return;
        }
        if (TextUtils.isEmpty(openNickName)) {
            WDL.e(TAG, "mOpenNickName == null");
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            WDL.e(TAG, "mAvaterShare == null");
        }
        if (TextUtils.isEmpty(unionId)) {
            WDL.e(TAG, "mUnionId == null");
        }
        presenter.postThirdLogin(externalType, openId, openNickName, avatarUrl, unionId);
    }

    @Override
    public void setPresenter(ThirdLoginPresenter presenter) {
        // Called from ThirdLoginPresenterImpl's constructor.
        this.presenter = presenter;
    }

    // Hands the logged-in user id to the analytics aspect.
    private void setSensorDataLogin(String loginUserId) {
        try {
            // Builds a runtime join point from the static part made at class load, with this as
            // both this and target and loginUserId as the argument, and gives it to the
            // AspectUtils aspect; any throwable, checked or not, propagates unchanged.
            JoinPoint joinPoint = Factory.makeJP(setSensorDataLoginJoinPoint, this, this, loginUserId);
            AspectUtils.aspectOf().onPoThirdLoginFragment(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the catch
            // block end in a throw.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException arises; T is inferred as
        // RuntimeException at the call site.
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart setSensorDataLoginJoinPoint;

    static {
        Factory factory = new Factory("PoThirdLoginFragment.java", PoThirdLoginFragment.class);
        // Describes setSensorDataLogin as a method-execution join point: its name, declaring
        // class, one String parameter named loginUserId and a void return.
        setSensorDataLoginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataLogin", "com.calvolio.andr.scanjy.activity.acclogin.thirdlogin.PoThirdLoginFragment", "java.lang.String", "loginUserId", "", "void"), 400);
    }

    //完成3个登陆界面，ok
    private void finishLoginActivities() {
        //退出全部
        getActivity().finish();
        // These close any open UserLoginActivity and UserSignActivity through WDAppManager, after
        // the host activity was finished on the line above.
        WDAppManager.getAppManager().finishActivity(UserLoginActivity.class);
        WDAppManager.getAppManager().finishActivity(UserSignActivity.class);
    }
}
