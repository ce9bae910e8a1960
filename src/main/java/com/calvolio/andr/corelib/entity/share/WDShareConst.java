/*
 * Integer codes for share targets, plus a query fragment for the backend jump type. The codes are
 * not contiguous: platforms take 0 to 6, and other actions take 10, 20, 30 and 31, so a new code
 * must not reuse a taken value.
 */
package com.calvolio.andr.corelib.entity.share;

public class WDShareConst {
    //facebook
    public static final int SHARE_FACEBOOK = 0;
    public static final int SHARE_TWITTER = 1;
    //wechat
    public static final int SHARE_WECHAT = 2;
    //weibo
    public static final int SHARE_WEIBO = 3;
    //qq
    public static final int SHARE_QQ = 4;
    public static final int SHARE_WECHAT_MOMENTS = 5;
    public static final int SHARE_QZONE = 6;
    //二维码
    public static final int SHARE_QRCODE = 20;
    //pop on sub
    public static final int SHARE_POPON = 10;
    //copy
    public static final int SHARE_COPY = 30;
    //复制、举报
    public static final int SHARE_REPORT = 31;

    //提交后台跳转类型
    public static final String BIZTYPE = "?bizType=";
    /**
     * Appended after BIZTYPE it gives the fragment ?bizType=biztype_invite.
     */
    public static final String BIZTYPE_INVITE = "biztype_invite";// 全局邀请好友
}
