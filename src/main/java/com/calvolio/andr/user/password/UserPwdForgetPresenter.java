/*
 * Requests a verification code with puzzle result data, then verifies an account's code.
 */
package com.calvolio.andr.user.password;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

public interface UserPwdForgetPresenter extends WDBasePresenter {
    void sendVerifyCode(String acount, String map);

    void verifyCode(String acount, String code);
}
