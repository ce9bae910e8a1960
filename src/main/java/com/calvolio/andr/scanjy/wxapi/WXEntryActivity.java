/*
 * Handles requests arriving from the WeChat client through the ShareSDK handler base class. A tap
 * on the app's entry inside WeChat relaunches the app, and a message that carries an app-extend
 * payload has its extra text shown as a short toast.
 */
package com.calvolio.andr.scanjy.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信分享入口
 */

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 在微信客户端中的聊天页面有“添加工具”，可以将本应用的图标添加到其中
     * 此后点击图标，下面的代码会被执行，打开本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts the same launch intent the home screen would use for this package, so the app
        // opens at its normal entry screen.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    /**
     * 处理微信向第三方应用发起的消息
     * <p>
     * 此处用来接收从微信发送过来的消息，将其中应用的自定义信息以Toast展示
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The instanceof test already fails for a null mediaObject, so any other media type is
        // ignored without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
