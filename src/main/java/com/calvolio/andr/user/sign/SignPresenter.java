package com.calvolio.andr.user.sign;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * Sign-up actions; every result comes back through a SignView callback.
 */
public interface SignPresenter extends WDBasePresenter {

    /**
     * 发送验证码
     *
     * @param account              帐号
     * @param captchaVerification 滑动验证码
     */
    void sendVerifyCode(String account, String captchaVerification);

    /**
     * 检查密码
     */
    void checkPwd(String pwd);
}
