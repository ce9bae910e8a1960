// Stand-in for OpenInstall's wake-up adapter (com.fm.openinstall.listener.AppWakeUpAdapter).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public abstract class AppWakeUpAdapter {

    /** The wake-up data; called by onWakeUpFinish when there is no error. */
    public abstract void onWakeUp(AppData appData);

    /** Every wake-up lookup ends here. */
    public void onWakeUpFinish(AppData appData, Error error) {
        if (error == null) {
            onWakeUp(appData);
        }
    }
}
