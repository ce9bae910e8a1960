// Stand-in for ShareSDK's WeChat entry activity (cn.sharesdk.wechat.utils.WechatHandlerActivity).
// No WeChat client sends requests here, so the two handlers are only there for the app to
// override.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message sent from this app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
