package apphost;

import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import apistub.ApiStubServer;
import butterknife.internal.DebouncingOnClickListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The world around the app here: starts the API stand-in (stubs/apistub) on 127.0.0.1, points
 * the app at it, and lets the stand-in publish a tutor's answer to an order through the IM
 * stand-in, as the matching server would. Called inside the Robolectric sandbox, so the app, the
 * stand-ins and this wiring share their classes.
 */
public final class AppServer {
    private AppServer() {
    }

    // Robolectric keeps static state from one test to the next, where a device starts a new
    // process: ARouter, initialised once, would still start screens from the first test's
    // Application, ButterKnife's click guard, shut by a last click whose re-opening was posted to
    // the old main looper, would ignore every click, and the IM would keep its link and the
    // listeners of the earlier test's screens.
    private static void newProcess() {
        RongIMClient.getInstance().logout();
        WDRCContext.clearListeners();
        WDRCContext.receiveListeners = null;
        try {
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
    }
}
