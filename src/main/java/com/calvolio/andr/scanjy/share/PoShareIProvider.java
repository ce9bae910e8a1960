package com.calvolio.andr.scanjy.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;

import java.util.HashMap;

/**
 * The share service other parts reach through ARouter ("/po/share"): shares straight to one
 * platform, numbered as in the share panel (PoShareDialogFragment.ShareListener).
 */
@Route(path = "/po/share")
public class PoShareIProvider extends PlatformShare implements WDShareIProvider {
    // By panel number: 0 facebook, 1 twitter, 2 wechat, 3 weibo, 4 qq, 5 wechat moments, 6 qq zone
    private static final String[] PLATFORMS = {"Facebook", "Twitter", Wechat.NAME, SinaWeibo.NAME,
            QQ.NAME, WechatMoments.NAME, "QZone"};

    @Override
    public void init(Context context) {
    }

    @Override
    public void showShareShortvd(WDShareBean bean, int platform, Context context, String bizType,
                                 final OnShareListener listener) {
        String name = platform >= 0 && platform < PLATFORMS.length ? PLATFORMS[platform] : null;
        String url = bean == null ? null : withBizType(bean.getShareUrl(), bizType);
        PlatformActionListener resultListener = null;
        if (listener != null) {
            resultListener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                    listener.onShareResult(platform, true);
                }

                @Override
                public void onError(Platform p, int action, Throwable t) {
                    listener.onShareResult(platform, false);
                }

                @Override
                public void onCancel(Platform p, int action) {
                    listener.onShareResult(platform, false);
                }
            };
        }
        share(context, name, bean, url, resultListener);
    }

    /**
     * Adds the business tag to the link's query: "biztype_invite" and "?bizType=biztype_invite"
     * both give "...?bizType=biztype_invite", joined with "&" when the link has a query already.
     */
    static String withBizType(String url, String bizType) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(bizType)) {
            return url;
        }
        String tag = bizType;
        while (tag.startsWith("?") || tag.startsWith("&")) {
            tag = tag.substring(1);
        }
        if (tag.isEmpty()) {
            return url;
        }
        if (!tag.contains("=")) {
            tag = "bizType=" + tag;
        }
        return url + (url.contains("?") ? "&" : "?") + tag;
    }
}
