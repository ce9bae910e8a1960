/*
 * Screen where the user types a card key and redeems it. The convert button stays disabled until
 * the text field is non-empty. A tap sends the user id and key to the exchange endpoint behind a
 * loading dialog. A code of 200 in the response body sets RESULT_OK and closes the screen. The key
 * is held in cardId, kept in step with the field by a text watcher, and ButterKnife binds the
 * views and routes the button's click to onClick.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 兑换卡密
 */
public class PoUseCDkeyActivity extends MyBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_cdkey)
    EditText mEtCdkey;
    @BindView(R.id.tv_convert)
    TextView mTvConvert;

    /**
     * Latest text of the key field, updated after every edit; it stays null until the first edit,
     * while the button is still disabled.
     */
    private String cardId;

    /**
     * Opens the screen for a result; after a successful redemption the caller gets RESULT_OK for
     * this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PoUseCDkeyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_use_cdkey);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.po_use_cdkey);
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The field is empty when the screen opens, so the button starts disabled.
        updateConvertButton(false);

        mEtCdkey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read on every edit, so exchangeCard always sends the text currently in the
                // field.
                cardId = s.toString();

                // An edit that empties the field, such as deleting the last character, disables
                // the button again; whitespace-only text counts as non-empty and keeps it enabled.
                if (TextUtils.isEmpty(cardId) || cardId.equals("")) {
                    updateConvertButton(false);
                } else {
                    updateConvertButton(true);
                }
            }
        });

    }

    @OnClick({R.id.tv_convert})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_convert:
                exchangeCard();
                break;
        }
        // Reports the click to the analytics SDK after handling it, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void exchangeCard() {
        // Offline, only a toast is shown: no dialog appears and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // Every branch of the callback below dismisses this dialog: failure, non-successful HTTP
        // status, empty body, and both result codes.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_loading)).show();
        Map<String, String> map = new HashMap<>();
        // The request pairs the logged-in user id with the typed key under the keys the endpoint
        // reads.
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("cardId", cardId);
        WDMainHttp.getInstance().postExchangeCard(map, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postExchangeCard onFailure:", t);
                showToastByStr(getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Only code 200 in the body counts as success. Any other code shows the
                        // server's codemsg and keeps the screen open so the user can try again.
                        if (baseBean.code == 200) {
                            showToastByStr(getString(R.string.po_redeem_sccess));
                            // Lets the caller that used start refresh its state after a
                            // redemption.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastByStr(baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showToastByStr(response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    // A non-successful HTTP status shows the transport's status message rather
                    // than a server codemsg.
                    showToastByStr(response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Sets clickable and enabled together and swaps the background drawable, so the button also
     * looks disabled when it cannot be used.
     */
    private void updateConvertButton(boolean enable) {
        if (enable) {
            mTvConvert.setClickable(true);
            mTvConvert.setEnabled(true);
            mTvConvert.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
        } else {
            mTvConvert.setClickable(false);
            mTvConvert.setEnabled(false);
            mTvConvert.setBackgroundResource(R.drawable.wd_shape_main_2_un_20r);
        }
    }
}
