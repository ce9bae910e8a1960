package apphost;

import android.net.Uri;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.google.gson.Gson;

import apistub.ApiStubServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The tutor's phone, shared by the console start and the tests: "say TEXT" has the tutor of the
 * learner's latest accepted order write TEXT to the learner in that order's session, through the
 * IM stand-in as the tutor's app sends a session line (a WDMyServiceChatMessage whose extra names
 * the order, on the service channel "S", where the order's acceptance also comes from).
 */
public final class Tutor {

    private Tutor() {
    }

    public static void request(String what) {
        if (!what.startsWith("say ")) {
            throw new IllegalArgumentException("tutor say TEXT");
        }
        String json = ApiStubServer.acceptedOrder(WDApplication.getInstance().getLoginUserId());
        if (json == null) {
            throw new IllegalStateException("no order of the learner's has a tutor now");
        }
        ServePlaceAnorderResponse.OrderInfo order = new Gson().fromJson(json, ServePlaceAnorderResponse.OrderInfo.class);
        WDMyServiceChatMessage line = WDMyServiceChatMessage.obtain(what.substring(4).trim());
        line.setType("WD_SERVICECHATMSG_TEXT");
        WDMsgExtraInfo extra = new WDMsgExtraInfo();
        extra.setOrderId(order.id);
        line.setExtra(new Gson().toJson(extra));
        String avatar = order.userServeBriefViewVTO.userAvatar;
        line.setUserInfo(new UserInfo(order.serveUserId, order.userServeBriefViewVTO.userNickName,
                TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar)));
        RongIMClient.deliverMessage("N" + order.userId, Conversation.ConversationType.PRIVATE,
                "S" + order.serveUserId, "S" + order.serveUserId, line);
    }
}
