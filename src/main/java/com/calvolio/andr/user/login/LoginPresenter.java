/*
 * Declares the login action a presenter offers: account, optional area code and password.
 */
package com.calvolio.andr.user.login;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * @description 登录的主持者接口
 */
public interface LoginPresenter extends WDBasePresenter {
    void login(String allPhone, String area, String pwd);
}
