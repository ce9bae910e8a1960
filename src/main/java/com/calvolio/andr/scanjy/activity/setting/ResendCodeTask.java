/*
 * Runs on the UI thread after the configs reload and repeats sendVerifyCode with the target and
 * captcha result kept in the callback.
 */
package com.calvolio.andr.scanjy.activity.setting;

class ResendCodeTask implements Runnable {

    final SystemConfigsTask task;

    ResendCodeTask(SystemConfigsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.activity.sendVerifyCode(task.callback.target,
                task.callback.captchaVerification);
    }
}
