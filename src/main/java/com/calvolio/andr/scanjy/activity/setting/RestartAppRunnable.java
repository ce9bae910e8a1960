/*
 * Runs on the UI thread after LanguageSaveTask has stored the language. It sends the language to
 * the server and opens AccSplashsActivity with extra_flag set to false. It then finishes every
 * activity except the splash activity, so the app comes back up from the splash screen.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Intent;

import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;

class RestartAppRunnable implements Runnable {
    final LanguageSaveTask task;
    RestartAppRunnable(LanguageSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.postAppLanguage(task.language);
        Intent intent = new Intent(task.activity, AccSplashsActivity.class);
        intent.putExtra("extra_flag", false);
        task.activity.startActivity(intent);
        WDAppManager.getAppManager().finishAllActivityExcept(AccSplashsActivity.class);
    }
}
