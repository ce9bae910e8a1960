/*
 * Language picker that builds a fixed list of nine languages and marks the one whose id equals the
 * current UI language code. The list is shown in a RecyclerView through PoUserAppLngAdapter, and
 * this activity receives item taps. Picking English or Chinese posts a LanguageSaveTask, which
 * stores the choice and then has RestartAppRunnable call postAppLanguage and restart from the
 * splash screen. Any other language only shows an information dialog and changes nothing.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoUserAppLngActivity extends MyBaseActivity implements
        PoUserAppLngAdapter.OnItemClickListener {
    private static final String logTag = PoUserAppLngActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private PoUserAppLngAdapter adapter;
    /**
     * The adapter is handed this same list, so the positions passed to onItemClick index straight
     * into it.
     */
    private List<WDTagBean> languageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_app_lng);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_app_lng));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initLanguageList();
    }

    private void initLanguageList() {
        this.languageList = new ArrayList<>();
        // A row is marked only when this code equals its id exactly and with the same case, for
        // example "Chinese"; a code in any other form marks no row.
        String currentLan = WDCommonUtil.getUILanCode();

        // Indexes 0 to 8 give a fixed order, English first and German last; each display text
        // comes from WDBaseDataFinals, keyed by the same name as the id.
        for (int i = 0; i < 9; i++){
            WDTagBean tagBean = new WDTagBean();
            if (i == 0){
                tagBean.id = "English";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("English");
            } else if (i == 1) {
                tagBean.id = "Chinese";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Chinese");
            } else if (i == 2) {
                tagBean.id = "Japanese";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Japanese");
            } else if (i == 3) {
                tagBean.id = "Korean";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Korean");
            } else if (i == 4) {
                tagBean.id = "Spanish";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Spanish");
            } else if (i == 5) {
                tagBean.id = "Vietnamese";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Vietnamese");
            } else if (i == 6) {
                tagBean.id = "Russian";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("Russian");
            } else if (i == 7) {
                tagBean.id = "French";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("French");
            } else if (i == 8) {
                tagBean.id = "German";
                tagBean.display = WDBaseDataFinals.getLocLngCodeInfo("German");
            }
            // The marked row gets no click listener in the adapter, so the current language cannot
            // be picked again.
            if (TextUtils.equals(currentLan, tagBean.id)) {
                tagBean.flag = true;
            }
            languageList.add(tagBean);
        }

        // 布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list never changes after this point, so a fixed size is safe to declare.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置动画

        // recyclerView
        adapter = new PoUserAppLngAdapter(this, languageList);
        mRecyclerView.setAdapter(adapter);
        // Set after setAdapter, but before any tap can arrive, since taps come only from user
        // input.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        // An empty list or a null entry ends the tap with no action.
        if (languageList == null || languageList.size() == 0) return;
        WDIdentify wdIdentify = languageList.get(pos);

        if (wdIdentify == null) return;
        // Only these two ids are saved, and the match ignores case.
        if ("English".equalsIgnoreCase(wdIdentify.id) || "Chinese".equalsIgnoreCase(wdIdentify.id)) {
            saveLanguageAsync(wdIdentify.id);
        } else {
            showChangeLanguageTips();
        }
    }

    /**
     * The cancel button is hidden and both callbacks are empty, so the dialog only informs the
     * user and leaves the language unchanged.
     */
    private void showChangeLanguageTips() {
        String tipsMsg = getString(R.string.po_change_app_lng_tips);
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(tipsMsg)
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {

                    @Override
                    public void doCancle() {
                    }

                    @Override
                    public void doConfirm() {
                    }
                }).build().show();
    }

    private void saveLanguageAsync(String language) {
        // Saving runs through post2WorkRunnable; the restart comes back to the UI thread through
        // RestartAppRunnable.
        WDApplication.post2WorkRunnable(new LanguageSaveTask(this, language));
    }

    /**
     * Sends the chosen language for the logged-in user to the server. RestartAppRunnable calls it
     * just before restarting, so nothing on this screen reacts to the response.
     */
    public void postAppLanguage(String language) {
        // Offline, the server is not told, but the language already saved in the user info still
        // applies.
        if (!WDCommonUtil.checkNetwork()) return;
        Map<String, String> params = new HashMap<>();
        params.put("appLanguage", language);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // A network failure is only logged, and the locally saved language is kept.
                WDL.e(logTag, "postUpdAppLng onFailure:", t);
            }
        });
    }
}
