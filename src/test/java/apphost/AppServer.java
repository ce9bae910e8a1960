package apphost;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDDoNotDisturbMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.WDSysUserFeedBackMsg;
import com.calvolio.rongcloud.WDTONSystemMsg;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import apistub.ApiStubServer;
import butterknife.internal.DebouncingOnClickListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The world around the app here: starts the API stand-in (stubs/apistub) on 127.0.0.1, points
 * the app at it, and lets the stand-in publish a tutor's answer to an order and its system
 * notices through the IM stand-in, as the matching and notice servers would. Called inside the
 * Robolectric sandbox, so the app, the stand-ins and this wiring share their classes.
 */
public final class AppServer {
    /** The IM user that system notices come from. */
    private static final String SYSTEM = "N100000004";

    private AppServer() {
    }

    // Robolectric keeps static state from one test to the next, where a device starts a new
    // process: ARouter, initialised once, would still start screens from the first test's
    // Application, ButterKnife's click guard, shut by a last click whose re-opening was posted to
    // the old main looper, would ignore every click, the IM would keep its link and the listeners
    // of the earlier test's screens, the message stores would keep the earlier test's database,
    // and the app would keep the earlier test's user (its consultant too) in memory.
    private static void newProcess() {
        RongIMClient.getInstance().logout();
        WDRCContext.clearListeners();
        WDRCContext.receiveListeners = null;
        GDSysMsgInfoSvr.disposeSvr();
        GDOrderMsgInfoSvr.disposeSvr();
        GDOrderCardInfoSvr.disposeSvr();
        GDDoNotDisturbMsgInfoSvr.disposeSvr();
        try {
            for (String name : new String[]{"daoMaster", "daoSession", "mUserInfo"}) {
                Field cached = WDApplication.class.getDeclaredField(name);
                cached.setAccessible(true);
                cached.set(WDApplication.getInstance(), null);
            }
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) != null) {
                context.set(null, RuntimeEnvironment.getApplication());
            }
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void start() {
        newProcess();
        ApiStubServer.stop();
        ApiStubServer.start();
        WDServerFinals.setWdJavaApiIp(ApiStubServer.url());
        WDCdnQiNiuUtil.setServer(ApiStubServer.uploadHost(), ApiStubServer.url() + "/");
        ApiStubServer.setOrderListener(new ApiStubServer.OrderListener() {
            @Override
            public void onOrderAccepted(String studentUserId, String tutorUserId, String contentJson) {
                RongIMClient.deliverMessage("N" + studentUserId, Conversation.ConversationType.PRIVATE,
                        "S" + tutorUserId, "S" + tutorUserId, WDOrderAcceptRequestPublishMsg.obtain(contentJson));
            }

            @Override
            public void onOrderRejected(String studentUserId, String contentJson) {
                RongIMClient.deliverMessage("N" + studentUserId, Conversation.ConversationType.PRIVATE,
                        "S0", "S0", WDOrderRejectRequestPublishMsg.obtain(contentJson));
            }
        });
        ApiStubServer.setNoticeListener(new ApiStubServer.NoticeListener() {
            @Override
            public void onSystemNotice(String userId, String key, String contentJson) {
                WDTONSystemMsg notice = WDTONSystemMsg.obtain(contentJson);
                notice.setKey(key);
                RongIMClient.deliverMessage("N" + userId, Conversation.ConversationType.PRIVATE, SYSTEM, SYSTEM, notice);
            }

            @Override
            public void onFeedbackReply(String userId, String contentJson) {
                RongIMClient.deliverMessage("N" + userId, Conversation.ConversationType.PRIVATE, SYSTEM, SYSTEM,
                        WDSysUserFeedBackMsg.obtain(contentJson));
            }
        });
    }
}
