/*
 * On the UI thread, calls sendRegisterCode again on the callback's activity, reusing the puzzle
 * token captured before the configs fetch.
 */
package com.calvolio.andr.user.password;

class RetrySendRunnable implements Runnable {
    final ConfigsRunnable configsRunnable;

    RetrySendRunnable(ConfigsRunnable configsRunnable) {
        this.configsRunnable = configsRunnable;
    }

    @Override
    public void run() {
        SystemConfigsCallback systemConfigsCallback = this.configsRunnable.callback;
        systemConfigsCallback.activity.sendRegisterCode(systemConfigsCallback.captchaVerification);
    }
}
