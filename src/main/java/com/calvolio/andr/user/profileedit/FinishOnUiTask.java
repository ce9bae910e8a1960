/*
 * Runs on the UI thread after SaveUserInfoTask has stored the profile, and hands the saved request
 * to the activity's onAvatarSaved.
 */
package com.calvolio.andr.user.profileedit;

class FinishOnUiTask implements Runnable {
    final SaveUserInfoTask saveTask;

    FinishOnUiTask(SaveUserInfoTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        UpdateInfoCallback cb = saveTask.callback;
        cb.activity.onAvatarSaved(cb.request);
    }
}
