/*
 * Posted to the UI queue once login data is saved; hands the result to the activity's
 * onLoginSuccess.
 */
package com.calvolio.andr.user.login;

class NavigateMainTask implements Runnable {
    final SaveLoginInfoTask saveTask;

    NavigateMainTask(SaveLoginInfoTask task) {
        this.saveTask = task;
    }

    @Override
    public void run() {
        saveTask.callback.loginActivity.onLoginSuccess(saveTask.info);
    }

}
