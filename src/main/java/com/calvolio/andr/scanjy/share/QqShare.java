/*
 * Shares a WDShareBean to QQ through PlatformShare, using the bean's share link and toast
 * feedback.
 */
package com.calvolio.andr.scanjy.share;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

import com.calvolio.andr.corelib.entity.share.WDShareBean;

/**
 * Shares to QQ.
 */
public class QqShare extends PlatformShare {

    public void share(Context context, WDShareBean bean) {
        share(context, QQ.NAME, bean, bean == null ? null : bean.getShareUrl(), null);
    }
}
