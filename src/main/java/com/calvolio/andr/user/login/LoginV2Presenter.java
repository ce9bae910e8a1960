/*
 * Declares a presenter that logs in either by account and code, or by phone, area code and
 * password.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * @description 登录的主持者接口
 */
public interface LoginV2Presenter extends WDBasePresenter {
    void loginWithCode(String acc, String code);
    void loginWithPassword(String phone, String areaCode, String pwd);
}
