/*
 * Runs after a successful IM connection: it hides the loading dialog shown while waiting, then
 * places the match order with the request the connection task carried.
 */
package com.calvolio.andr.server;

import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

class ConnectSuccessRunnable implements Runnable {

    final RongConnectCallback callback;

    ConnectSuccessRunnable(RongConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WDProgressDialogLoading.dismissDialog();
        RongConnectTask task = callback.task;
        task.activity.postMatchOrder(task.request);
    }
}
