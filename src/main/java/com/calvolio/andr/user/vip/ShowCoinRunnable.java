/*
 * Posted by ReceiveCoinCallback after a successful claim, this parses the callback's reward and
 * shows the coin animation for it, skipping the animation when the reward is empty.
 */
package com.calvolio.andr.user.vip;

import android.text.TextUtils;

/**
 * 领取成功后播放海币动画
 */
class ShowCoinRunnable implements Runnable {
    final ReceiveCoinCallback callback;

    ShowCoinRunnable(ReceiveCoinCallback receiveCoinCallback) {
        callback = receiveCoinCallback;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(callback.reward)) {
            callback.activity.showWhaleAnimation(Integer.parseInt(callback.reward));
        }
    }
}
