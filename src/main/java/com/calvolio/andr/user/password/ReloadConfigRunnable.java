/*
 * Re-sends the reset verification code by calling the callback's presenter with the callback's
 * target and code once configs have loaded.
 */
package com.calvolio.andr.user.password;

class ReloadConfigRunnable implements Runnable {
    final SystemConfigsRunnable runnable;

    ReloadConfigRunnable(SystemConfigsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        SystemConfigsCallback callback = runnable.callback;
        callback.presenter.sendVerifyCode(callback.target, callback.code);
    }
}
