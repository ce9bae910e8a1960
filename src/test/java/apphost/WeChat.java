package apphost;

import android.content.Intent;
import android.os.Bundle;

import com.calvolio.andr.scanjy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's WeChat, shared by the console start and the tests: it opens the app's WeChat entry
 * (WXEntryActivity) with a request, as the WeChat SDK writes one into the intent: "open" asks the
 * app for a message (the app's icon tapped in a chat), "show EXTINFO" shows a message of the app
 * whose extInfo is EXTINFO.
 */
public final class WeChat {

    private WeChat() {
    }

    public static void request(String what) {
        BaseReq req;
        if (what.equals("open")) {
            req = new GetMessageFromWX.Req();
        } else if (what.startsWith("show ")) {
            ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
            show.message = new WXMediaMessage(new WXAppExtendObject(what.substring(5).trim(), (String) null));
            req = show;
        } else {
            throw new IllegalArgumentException("wechat open | wechat show EXTINFO");
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                WXEntryActivity.class).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
