/*
 * Shows the logged-in user's third-party account links as a list and lets the user link a platform
 * that is not yet linked. On creation it fetches the user's bindings from the server and fills the
 * list; each row shows a platform icon and either a linked label or a clickable prompt. Tapping an
 * unlinked row records its platform id in externalType, shows a loading dialog and starts ShareSDK
 * authorization with this activity as listener. onComplete copies the profile into the open-id
 * fields, checkAndBind posts them to the server, and a 200 reply marks the matching row linked and
 * redraws the list.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.ThirdExportData;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>Description:第三方授权绑定 </p>
 */
@Deprecated
@Route(path = "/po/account_bind")
public class PoAccountBindActivity extends UserBaseActivity implements PlatformActionListener {
    /**
     * ButterKnife fills these three views in onCreate from the inflated layout, so they are null
     * until then.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows shown by the adapter: each bean's id names the platform, display is the label, and
     * extra "true" marks it linked; showBindingList clears and refills this list in place rather
     * than assigning a new one.
     */
    private List<WDTagBean> platformList = new ArrayList<>();

    private ListSimpleAdapter adapter;

    /**
     * Platform id of the row last tapped, set in startBind before authorization; checkAndBind and
     * onBindSuccess read it afterwards, because the listener callbacks carry no row data.
     */
    private String externalType;

    /**
     * Platform handles assigned in startBind when that platform is authorized; onDestroy removes
     * the account of each one that is not null.
     */
    private Platform wechatPlatform;
    private Platform facebookPlatform;
    private Platform twitterPlatform;
    private Platform weiboPlatform;
    private Platform qqPlatform;
    private Platform googlePlatform;

    /**
     * Profile values copied from the authorized platform's local database in onComplete and sent
     * on by checkAndBind; they keep the last authorization's values until overwritten.
     */
    private String unionId;
    private String openId;
    private String openNickName;
    private String avatarShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_account_bind);
        ARouter.getInstance().inject(this);
        // Must follow setContentView, since binding looks the toolbar, list and refresh layout up
        // in the inflated layout, and the toolbar title set next needs the bound view.
        ButterKnife.bind(this);

        this.mToolbar.setTitle(getString(R.string.user_bind_third_account));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // initView runs before loadData so the adapter already exists when the response handlers
        // update it.
        initView();
        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);

        // Posted so the spinner starts once the layout is attached; the layout is then disabled,
        // so the user cannot pull to refresh, and only stopRefresh ends the spinner.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);

        RecyclerView.LayoutManager mLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // convertHead is left empty; convertItem binds each WDTagBean in platformList to one row.
        adapter = new ListSimpleAdapter<WDTagBean, String>(this,
                platformList, false, R.layout.po_item_account_bind) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String data, int position, int viewType) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final WDTagBean data, int position, final int viewType) {
                TextView tvThird = holder.getViewById(R.id.tv_third);
                ImageView imgThird = holder.getViewById(R.id.img_third);
                TextView tvBind = holder.getViewById(R.id.tv_bind);
                ImageView imgArrow = holder.getViewById(R.id.img_arrow);

                //wechat,facebook,twitter,weibo,google,qq
                if ("wechat".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_weixin);
                } else if ("facebook".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_facebook);
                } else if ("twitter".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_twetier);
                } else if ("weibo".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_weibo);
                } else if ("google".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_google);
                } else if ("qq".equalsIgnoreCase(data.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_qq);
                } else {
                    imgThird.setImageResource(R.drawable.wd_ic_popon);
                }
                tvThird.setText(data.display);

                // extra "true" in any case means linked: the row shows the linked label in the
                // main text colour, hides the arrow and gets a click listener that does nothing.
                if ("true".equalsIgnoreCase(data.extra)) {
                    tvBind.setTextColor(ContextCompat.getColor(PoAccountBindActivity.this, R.color.clr_text_h1));
                    tvBind.setText(getString(R.string.wd_linked_success));
                    imgArrow.setVisibility(View.INVISIBLE);

                    holder.setOnItemClickListenner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    tvBind.setTextColor(ContextCompat.getColor(PoAccountBindActivity.this, R.color.clr_828486));
                    tvBind.setText(getString(R.string.wd_goto_linked));
                    imgArrow.setVisibility(View.VISIBLE);
                    // Any other extra, including null, shows the link prompt and arrow and hands
                    // the row's viewType and bean to startBind on tap.
                    holder.setOnItemClickListenner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startBind(viewType, data);
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void loadData() {
        loadBindingInfos();
    }

    /**
     * Posts the logged-in user id; a body code of 200 fills the list through showBindingList,
     * while any other body code, an HTTP error, a null body or a transport failure ends in
     * postOnFailure, which stops the spinner and shows a message.
     */
    private void loadBindingInfos() {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        WDApplication app = WDApplication.getInstance();
        map.put("userId", app.getLoginUserId());

        WDMainHttp.getInstance().postBindingInfos(map, new Callback<AccountBindingResponse>() {
            @Override
            public void onResponse(Call<AccountBindingResponse> call,
                                   Response<AccountBindingResponse> response) {
                if (response.isSuccessful()) {
                    AccountBindingResponse bodyResponse = response.body();
                    if (bodyResponse != null) {
                        if (bodyResponse.code == 200) {
                            showBindingList(100, true, bodyResponse.result);
                        } else {
                            postOnFailure(bodyResponse.code, bodyResponse.codemsg);
                        }
                        // Returning here leaves the fall-through below only for an unsuccessful
                        // response or a null body.
                        return;
                    }
                }

                // Reached for a non-2xx status or a null body; with a null body the code passed is
                // the HTTP code, for example 200.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<AccountBindingResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postBindingInfos onFailure: ", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Marks only the first row whose id equals externalType ignoring case; if externalType is
     * empty or matches nothing, no row changes but the toast still shows and the list is redrawn.
     */
    private void onBindSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_linked_success));
        if (platformList != null && platformList.size() > 0) {
            for (WDTagBean tagBean : platformList) {
                if (!TextUtils.isEmpty(externalType) && externalType.equalsIgnoreCase(tagBean.id)) {
                    tagBean.extra = "true";
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void networkError() {
        if (isFinishingActivity()) {
            return;
        }

        showToastByID(R.string.wd_network_not_tip);
        stopRefresh("");

        // Switches the adapter to view type -3 with a no-network message only when no rows are
        // loaded, so a list already shown stays visible.
        if (platformList == null || platformList.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(-3);
                adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void postOnFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(message);
        stopRefresh("");

        // Same empty-list rule as networkError, but the empty state shows the server or HTTP
        // message passed in.
        if (platformList == null || platformList.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(-3);
                adapter.setmCodeMsg(message);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void stopRefresh(final String msg) {
        // Posted to the layout's queue, so it runs after the start posted in initView when both
        // are pending and the spinner ends stopped.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void checkAndBind() {
        // Only externalType and openId are required: either one empty logs and returns without
        // binding, while an empty nickname, avatar or unionId is only logged and bindPlatform
        // still runs with that key left out of the request.
        if (TextUtils.isEmpty(externalType)) {
            WDL.e(WD_TAG, "mExternalType == null");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            WDL.e(WD_TAG, "mOpenId == null");
            return;
        }
        if (TextUtils.isEmpty(openNickName)) {
            WDL.e(WD_TAG, "mOpenNickName == null");
        }
        if (TextUtils.isEmpty(avatarShare)) {
            WDL.e(WD_TAG, "mAvaterShare == null");
        }
        if (TextUtils.isEmpty(unionId)) {
            WDL.e(WD_TAG, "mUnionId == null");
        }
        bindPlatform(externalType, openId, avatarShare, openNickName, unionId);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling authorization only closes the loading dialog; the row stays unlinked and no
        // message is shown.
        if (isFinishingActivity()) {
            return;
        }

        WDL.i(WD_TAG, "onCancel");
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        if (isFinishingActivity()) {
            return;
        }

        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // The profile is read from the platform's local database rather than from the
                // hashMap argument, inside the runnable posted through post2UIRunnable.
                String exportData = platform.getDb().exportData();

                // unionId is only set when the exported JSON mentions unionid; otherwise it is
                // left empty.
                unionId = null;
                if (!TextUtils.isEmpty(exportData) && exportData.contains("unionid")) {
                    // The contains check skips parsing when the text never mentions unionid;
                    // otherwise the whole export is parsed into ThirdExportData and its unionid
                    // field, which may still be null, is taken.
                    ThirdExportData data = new Gson().fromJson(exportData, ThirdExportData.class);
                    unionId = data.unionid;
                }
                openId = platform.getDb().getUserId();
                openNickName = platform.getDb().getUserName();
                avatarShare = platform.getDb().getUserIcon();
                WDL.i(WD_TAG, "onComplete--mOpenId--" + openId + "--mOpenNickName--" + openNickName + "--mAvaterShare--" + avatarShare + "--mUnionId--" + unionId);
                // checkAndBind reads the four fields just set, so it must run after them.
                checkAndBind();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Logs the code and error and closes the dialog; no toast is shown and the row stays
        // unlinked.
        if (isFinishingActivity()) {
            return;
        }

        WDL.e(WD_TAG, "onError，i=" + i + ",throwable=" + throwable);
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Toasts msg unless the activity is finishing.
     */
    private void showBindError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
    }

    private void startBind(final int index, final WDTagBean data) {
        // A null bean or no network returns before the loading dialog is created, so an offline
        // tap only shows a toast.
        if (data == null) {
            return;
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The loading dialog stays up until onCancel, onError or the bind response dismisses it;
        // a branch below that starts no authorization dismisses it at once.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_dialog_loading)).show();

        // Stored before any branch runs, so it also holds ids that are not authorized below.
        externalType = data.id;
        //wechat,facebook,twitter,weibo,google,qq
        if ("wechat".equalsIgnoreCase(externalType)) {
            wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
            // WeChat needs its client app installed; without it the dialog is closed and a toast
            // shown instead of authorizing.
            if (!wechatPlatform.isClientValid()) {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.wd_wechat_inavailable));
                return;
            }

            authorizePlatform(wechatPlatform, false);
        } else if ("facebook".equalsIgnoreCase(externalType)) {
            // no authorization for this platform
            WDProgressDialogLoading.dismissDialog();
        } else if ("twitter".equalsIgnoreCase(externalType)) {
            // no authorization for this platform
            WDProgressDialogLoading.dismissDialog();
        } else if ("weibo".equalsIgnoreCase(externalType)) {
            weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
            authorizePlatform(weiboPlatform, false);
        } else if ("google".equalsIgnoreCase(externalType)) {
            // no authorization for this platform
            WDProgressDialogLoading.dismissDialog();
        } else if ("qq".equalsIgnoreCase(externalType)) {
            qqPlatform = ShareSDK.getPlatform(QQ.NAME);
            authorizePlatform(qqPlatform, false);
        } else {
            // Reached by any id other than the six handled above, compared ignoring case.
            WDProgressDialogLoading.dismissDialog();
            showToastByStr("渠道不支持");
        }
    }

    private void authorizePlatform(Platform platform, boolean isRemove) {
        // Registers this activity so onComplete, onError or onCancel receives the outcome; every
        // caller here passes false for isRemove.
        platform.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        platform.SSOSetting(isRemove);
        // 获取用户资料
        platform.showUser(null);
        platform.removeAccount(true);
    }

    private void showBindingList(int code, boolean isOK,
                                 final AccountBindingResponse.AccountBinding data) {
        if (isFinishingActivity()) {
            return;
        }
        stopRefresh("");
        if (platformList == null) {
            platformList = new ArrayList<>();
        }
        // Cleared in place so the same list object is kept for the adapter.
        if (platformList.size() > 0) {
            platformList.clear();
        }

        if (data != null && data.binding != null && data.binding.size() > 0) {
            if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
                platformList.addAll(data.binding);
            } else {
                for (WDTagBean identify : data.binding) {
                    if (!"google".equalsIgnoreCase(identify.id)
                            && !"facebook".equalsIgnoreCase(identify.id)
                            && !"twitter".equalsIgnoreCase(identify.id)) {
                        platformList.add(identify);
                    }
                }
            }
        }

        if (adapter != null) {
            if (platformList != null && platformList.size() > 0) {
                adapter.setmViewType(2);
            } else {
                adapter.setmViewType(-2);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void bindPlatform(String externalType, String openId,
                              String avaterShare, String openNickName, String uniondtr) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> map = new HashMap<>();
        WDApplication app = WDApplication.getInstance();
        map.put("userId", app.getUserInfo().userId);

        if (!TextUtils.isEmpty(externalType)) {
            map.put("platform", externalType);
        }
        if (!TextUtils.isEmpty(openId)) {
            map.put("openId", openId);
        }
        if (!TextUtils.isEmpty(openNickName)) {
            map.put("nick", openNickName);
        }
        if (!TextUtils.isEmpty(avaterShare)) {
            map.put("avatar", avaterShare);
        }
        if (!TextUtils.isEmpty(uniondtr)) {
            map.put("unionId", uniondtr);
        }
        WDMainHttp.getInstance().postBindingPlatform(map, new Callback<WDBaseBeanJava>() {

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdateInfo onFailure: ", t);
                showBindError(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call,
                                   Response<WDBaseBeanJava> response) {
                // The dialog is closed first so it goes away on every response path.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();

                    if (bean != null) {
                        // Only body code 200 counts as success; any other body code shows codemsg,
                        // and an HTTP error or null body shows the HTTP status message.
                        if (bean.code == 200) {
                            onBindSuccess();
                        } else {
                            showBindError(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showBindError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Turns on ShareSDK's remove-cookie-on-authorize setting, so the checks below pass and
        // each platform handle created on this screen has its stored account removed.
        ShareSDK.removeCookieOnAuthorize(true);
        if (weiboPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            weiboPlatform.removeAccount(true);
        }
        if (googlePlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            googlePlatform.removeAccount(true);
        }
        if (facebookPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            facebookPlatform.removeAccount(true);
        }
        if (twitterPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            twitterPlatform.removeAccount(true);
        }
        if (wechatPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            wechatPlatform.removeAccount(true);
        }
        if (qqPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            qqPlatform.removeAccount(true);
        }
    }
}
