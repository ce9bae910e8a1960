// Stand-in for the OpenInstall SDK entry (com.fm.openinstall.OpenInstall): install and wake-up
// attribution. There is no attribution service here, so every callback reports no data.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    private OpenInstall() {
    }

    /** Nothing to set up: there is no attribution service to register with. */
    public static void init(Context context) {
    }

    /**
     * Answers at once, on the calling thread, with empty channel and data and no error.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter listener) {
        if (listener != null) {
            listener.onWakeUpFinish(new AppData("", ""), null);
        }
    }

    /**
     * The first-install query: answered at once, on the calling thread, with empty data.
     */
    public static void getInstall(AppInstallAdapter adapter) {
        if (adapter != null) {
            adapter.onInstall(new AppData("", ""));
        }
    }
}
