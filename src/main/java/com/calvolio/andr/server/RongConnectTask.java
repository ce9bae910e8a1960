/*
 * Starts one connection attempt through WDRCContext, carrying the activity, the match request and
 * the auto-reconnect flag that RongConnectCallback later uses to continue the match.
 */
package com.calvolio.andr.server;

import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.rongcloud.WDRCContext;

class RongConnectTask implements Runnable {

    final ServerMatchBaseActivity activity;
    final MatchNewRequest request;
    final boolean autoReconnect;

    RongConnectTask(ServerMatchBaseActivity activity, MatchNewRequest request, boolean autoReconnect) {
        this.activity = activity;
        this.request = request;
        this.autoReconnect = autoReconnect;
    }

    @Override
    public void run() {
        // If the client is already connected when this runs, no callback is created and nothing
        // here continues the match.
        if (!WDRCContext.getInstance().isConnected()) {
            WDRCContext.getInstance().connect(new RongConnectCallback(this), autoReconnect);
        }
    }
}
