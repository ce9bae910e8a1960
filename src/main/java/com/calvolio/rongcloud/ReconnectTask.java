/*
 * Runs on the UI thread and calls connect again with the original callback. By then connect finds
 * the token that ChatTokenResponseTask just stored.
 */
package com.calvolio.rongcloud;

class ReconnectTask implements Runnable {
    final ChatTokenResponseTask responseTask;

    ReconnectTask(ChatTokenResponseTask responseTask) {
        this.responseTask = responseTask;
    }

    @Override
    public void run() {
        ChatTokenCallback tokenCallback = responseTask.tokenCallback;
        tokenCallback.rongContext.connect(tokenCallback.callback, false);
    }
}
