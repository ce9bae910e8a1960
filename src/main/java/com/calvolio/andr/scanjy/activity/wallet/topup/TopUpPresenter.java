/*
 * Declares the top-up presenter operations: loading recharge options, and starting a transfer or
 * WeChat payment with optional activity identifiers.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * 充值 Presenter
 */
public interface TopUpPresenter extends WDBasePresenter {

    void loadRechargeConfig();

    void payTransfer(String channel, String wsc, boolean isActivity,
                     String raId, String racId);

    void payWeChat(String channel, String wdc, boolean isActivity,
                     String raId, String racId);
}
