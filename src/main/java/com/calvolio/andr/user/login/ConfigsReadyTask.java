/*
 * Runs on the UI thread after the configs are stored, and calls loginWithCode again with the
 * target and captcha that SystemConfigsCallback kept.
 */
package com.calvolio.andr.user.login;

class ConfigsReadyTask implements Runnable {
    final ConfigsProcessor processor;

    ConfigsReadyTask(ConfigsProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        SystemConfigsCallback callback = processor.callback;
        callback.presenter.loginWithCode(callback.target, callback.captcha);
    }
}
