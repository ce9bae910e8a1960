package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.andr.corelib.entity.share.WDShareBean;

/**
 * Share service reached through ARouter ("/po/share").
 */
public interface WDShareIProvider extends IProvider {

    /**
     * Shares bean to one platform without showing the share panel.
     *
     * @param platform the share panel's platform number: 0 facebook, 1 twitter, 2 wechat,
     *                 3 weibo, 4 qq, 5 wechat moments, 6 qq zone
     * @param bizType  business tag added to the shared link for statistics
     * @param listener told of the result; may be null
     */
    void showShareShortvd(WDShareBean bean, int platform, Context context, String bizType,
                          OnShareListener listener);

    interface OnShareListener {
        void onShareResult(int platform, boolean success);
    }
}
