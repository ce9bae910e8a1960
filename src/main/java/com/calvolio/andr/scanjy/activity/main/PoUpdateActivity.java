/*
 * Shows the server's update-log entries for the latest version in a list below a header, with a
 * loading spinner, an error text that retries on tap and a confirm button. An intent extra chooses
 * force mode: in that mode the button logs out, opens the store listing and ends the process, and
 * otherwise it just closes the screen. initView sets up the list over a shared entry list,
 * loadData fills it, and setViewState swaps the spinner for the list or the error text. The back
 * key does nothing, so the button is the only way out.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the update log of the latest version.
 */

public class PoUpdateActivity extends MyBaseActivity {
    private final static String TAG = PoUpdateActivity.class.getSimpleName();

    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_new_ver)
    TextView mTvNewVer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_i_know)
    TextView mTvIKnow;
    @BindView(R.id.tv_load_fail)
    TextView mTvLoadFail;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private List<String> contents;
    /**
     * Read from the "IS_FORCE_UPDATE" extra; false when the intent or the extra is absent.
     */
    private boolean isForceUpdate;
    private PoUpdateAdapter adapter;

    /**
     * Starts in the loading state, which setViewState later ends. If the config holds "2.1.0", the
     * version label reads "V2.1.0". The adapter gets the same list instance that loadData clears
     * and refills, so a notify is enough to show new entries.
     */
    private void initView() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            isForceUpdate = getIntent().getBooleanExtra("IS_FORCE_UPDATE", false);
        }
        if (isForceUpdate) {
            mTvIKnow.setText(getString(R.string.wd_now_update));
        }
        mTvNewVer.setText("V" + WDApplication.getInstance().getConfigsInfo().n_android_latest_version);
        contents = new ArrayList<>();
        adapter = new PoUpdateAdapter(this, contents);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Shows the error state when offline. A response counts only if it is an HTTP success with
     * code 200 and a non-empty content list, so an empty log also shows the error text. The
     * finishing check keeps a late callback from touching views after the screen is closing.
     */
    private void loadData() {
        if (!WDCommonUtil.checkNetwork()) {
            showErrorState();
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("appChannel", "scan");
        WDMainHttp.getInstance().getUpdateLogs(options, new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                if (response.isSuccessful()) {
                    UpdateResponse rbean = response.body();
                    if (rbean != null && rbean.code == 200) {
                        if (rbean.result != null && rbean.result.content != null && rbean.result.content.size() > 0) {
                            if (isFinishingActivity()) {
                                return;
                            }
                            setViewState("NORMAL");
                            if (contents != null) {
                                contents.clear();
                            }
                            contents.addAll(rbean.result.content);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
                showErrorState();
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                showErrorState();
                WDL.e(TAG, "loadData Throwable:", t);
            }
        });
    }

    private void showErrorState() {
        if (isFinishingActivity()) {
            return;
        }
        setViewState("ERROR");
    }

    /**
     * Clears the stored openid and opentype, then asks the app manager to log out. Its callback,
     * after 100 ms, logs out the messaging client, clears its listeners, releases the call client
     * and always dismisses the dialog in finally. The store intent, finishing all activities and
     * killing the process run right away on this thread, not inside that callback.
     */
    private void updateAndExitApp() {
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        WDPreferenceUtils.setPrefString("wd_openid", "");
        WDPreferenceUtils.setPrefString("wd_opentype", "");
        appManager.kickedOfflineByPopOnApi(PoUpdateActivity.this, new WDAppManager.IAppExit() {

            @Override
            public void callBack() {
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WDRCContext.getInstance().logout();
                            WDRCContext.clearListeners();
                            AgoraCallClient.getInstance().destory();
                            onAppExit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                }, 100);
            }
        });
        // Throws ActivityNotFoundException when no app handles the market scheme; that is logged
        // and the exit still goes ahead.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WDL.e(TAG, "updateAndExitApp: ", e);
        }
        appManager.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Resets to the loading state and reloads after 500 ms.
     */
    private void refreshData() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvLoadFail.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 500);
    }

    public void onAppExit() {
    }

    /**
     * When isNotFastDoubleClick returns false the click is ignored, but the analytics tracking
     * call still runs, so it runs once on every path.
     */
    @OnClick({R.id.tv_i_know, R.id.tv_load_fail})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_i_know:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isForceUpdate) {
                    updateAndExitApp();
                } else {
                    finish();
                }
                break;
            case R.id.tv_load_fail:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                refreshData();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Not calling super means the back key has no effect here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_update);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Always hides the spinner; a string other than "NORMAL" or "ERROR" leaves the list and the
     * error text as they were.
     */
    private void setViewState(String statue) {
        mProgressBar.setVisibility(View.GONE);
        switch (statue) {
            case "NORMAL":
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvLoadFail.setVisibility(View.GONE);
                break;
            case "ERROR":
                mRecyclerView.setVisibility(View.GONE);
                mTvLoadFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only force mode adds FLAG_ACTIVITY_NEW_TASK, so in normal mode the context must be an
     * Activity for startActivity to succeed.
     */
    public static void launch(Context context, boolean isForceUpdate) {
        Intent intent = new Intent(context, PoUpdateActivity.class);
        intent.putExtra("IS_FORCE_UPDATE", isForceUpdate);
        if (isForceUpdate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
