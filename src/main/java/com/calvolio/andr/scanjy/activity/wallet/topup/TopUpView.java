/*
 * Callbacks through which the presenter updates the top-up screen.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;

import java.util.List;

/**
 * 充值页面 view
 */
public interface TopUpView extends WDBaseView<TopUpPresenter> {

    void showRechargeConfig(List<WdcRechargeConfigResponse.RechargeConfigInfo> list);

    void onPayNotSupported();

    /**
     * payType is 2 on success and 3 on failure, and 1 with a null message when a payment plugin is
     * missing or outdated.
     */
    void showPayResult(int payType, String message);

    void onWeChatNotInstalled();

    void onRequestFailed();

    void onLoadFinished();

    void networkError();
}
