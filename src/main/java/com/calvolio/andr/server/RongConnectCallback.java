/*
 * Receives the outcome of one connection attempt started by RongConnectTask and hands it back to
 * the task's activity by posting ConnectErrorRunnable or ConnectSuccessRunnable through
 * WDApplication.post2UIRunnable.
 */
package com.calvolio.andr.server;

import com.calvolio.andr.corelib.app.WDApplication;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {

    final RongConnectTask task;

    RongConnectCallback(RongConnectTask task) {
        this.task = task;
    }

    @Override
    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
        RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS.equals(databaseOpenStatus);
    }

    @Override
    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
        // The countdown is cancelled first so that its onFinish cannot later dismiss the dialog
        // shown by the next retry or by postMatchOrder.
        if (task.activity.tickTimer != null) {
            task.activity.tickTimer.cancel();
            task.activity.tickTimer = null;
        }

        WDApplication.post2UIRunnable(new ConnectErrorRunnable(this));
    }

    @Override
    public void onSuccess(String s) {
        if (task.activity.tickTimer != null) {
            task.activity.tickTimer.cancel();
            task.activity.tickTimer = null;
        }

        WDApplication.post2UIRunnable(new ConnectSuccessRunnable(this));
    }
}
