/*
 * Re-enters the activity's requestMatch with isRetry set to true for the task's request after a
 * failed IM connection.
 */
package com.calvolio.andr.server;

class ConnectErrorRunnable implements Runnable {

    final RongConnectCallback callback;

    ConnectErrorRunnable(RongConnectCallback onConnectCallback) {
        callback = onConnectCallback;
    }

    @Override
    public void run() {
        RongConnectTask task = callback.task;
        task.activity.requestMatch(true, task.request);
    }
}
