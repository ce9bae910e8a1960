/*
 * Repeats sendVerifyCode with the account and captcha token saved in ConfigCallback, once
 * ResponseRunnable has stored the fetched system configs.
 */
package com.calvolio.andr.user.sign;

class UiRunnable implements Runnable {
    final ResponseRunnable responseRunnable;

    UiRunnable(ResponseRunnable responseRunnable) {
        this.responseRunnable = responseRunnable;
    }

    @Override
    public void run() {
        responseRunnable.configCallback.presenter.sendVerifyCode(responseRunnable.configCallback.account, responseRunnable.configCallback.captchaVerification);
    }
}
