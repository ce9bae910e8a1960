package com.calvolio.andr.scanjy.share;

import android.content.Context;

import com.calvolio.andr.corelib.entity.share.WDShareBean;

/**
 * Shares to WeChat: a chat (Wechat.NAME) or the moments (WechatMoments.NAME).
 */
public class WechatShare extends PlatformShare {

    public void share(Context context, String platformName, WDShareBean bean) {
        share(context, platformName, bean, bean == null ? null : bean.getShareUrl(), null);
    }
}
