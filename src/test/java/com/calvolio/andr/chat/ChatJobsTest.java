package com.calvolio.andr.chat;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.activity.mainmessage.PoMsgDyActivity;
import com.calvolio.andr.server.ServerTestKit;
import com.calvolio.rongcloud.WDRCContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apphost.AppDriver;
import apphost.AppServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.TextMessage;

import static com.calvolio.andr.server.ServerTestKit.await;
import static com.calvolio.andr.server.ServerTestKit.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat part's jobs over the IM stand-in: a conversation (/chat/msg) and the message list of
 * the message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        d = new AppDriver();
        ServerTestKit.logIn(d);
    }

    // A tutor's private chat, opened the way the order screens open it (service channel "S").
    private void openTutorsChat() {
        ARouter.getInstance().build("/chat/msg")
                .withString("extra_userid", "20001")
                .withString("extra_username", "Anna Miller")
                .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                .withString("extra_is_ss", "S")
                .navigation(d.top());
        d.settle();
    }

    @Test
    public void sendingATextShowsItInTheListAndStoresItInHistory() {
        openTutorsChat();
        assertTrue(d.screen(), d.top() instanceof ChatMsgActivity);
        assertTrue(d.screen(), onScreen(d, "Anna Miller"));

        d.type("edt_msg", "Hello Anna, can we talk about Unit 1?");
        d.click("img_msg_send");
        assertTrue("the text is not in the list:\n" + d.screen(),
                await(d, 3000, () -> onScreen(d, "Hello Anna, can we talk about Unit 1?")));
        assertEquals("", ((android.widget.EditText) d.find("edt_msg")).getText().toString());

        AtomicReference<List<Message>> history = new AtomicReference<>();
        WDRCContext.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "20001", "S", -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        history.set(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertTrue(await(d, 2000, () -> history.get() != null));
        Message sent = null;
        for (Message m : history.get()) {
            if (m.getContent() instanceof TextMessage
                    && "Hello Anna, can we talk about Unit 1?".equals(((TextMessage) m.getContent()).getContent())) {
                sent = m;
            }
        }
        assertNotNull("not in history: " + history.get(), sent);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
    }

    @Test
    public void aVoiceMessageShowsTheLengthItWasHeldFor() {
        openTutorsChat();
        d.click("img_msg_audio");
        d.hold("rela_record", 4500);
        // The list is short under the tutor's card and the record panel: the last row is scrolled to.
        assertTrue("no 4-second voice message:\n" + d.screen(), await(d, 3000, () -> {
            d.scroll("rv", ((RecyclerView) d.find("rv")).getAdapter().getItemCount());
            return onScreen(d, "4″");
        }));
    }

    @Test
    public void aMessageDeliveredToTheUserShowsInTheMessageListWithItsUnreadCount() {
        // A tutor writes to the student; IM ids carry the "N" channel prefix.
        listAfterMessage("N20002", "Tom Baker", "Your next lesson starts at five.");
        assertTrue(d.screen(), onScreen(d, "Your next lesson starts at five."));
        assertEquals(d.screen(), "1", unreadOf("Tom Baker"));

        // Opening the chat shows the message there; back on the list its count is gone.
        d.click("Tom Baker");
        assertTrue(d.screen(), await(d, 3000, () -> d.top() instanceof ChatMsgActivity));
        assertTrue(d.screen(), await(d, 3000, () -> onScreen(d, "Your next lesson starts at five.")));
        d.click("img_toolbar_back");
        assertTrue("still unread:\n" + d.screen(), await(d, 3000, () -> unreadOf("Tom Baker") == null));
    }

    @Test
    public void aTutorsChatReopenedFromTheMessageListShowsItsHistory() {
        // A tutor's conversation on the service channel "S", as the session and the orders keep it.
        listAfterMessage("S20001", "Anna Miller", "Let us read Unit 2 together.");
        d.click("Anna Miller");
        assertTrue(d.screen(), await(d, 3000, () -> d.top() instanceof ChatMsgActivity));
        assertTrue("the history is not shown:\n" + d.screen(),
                await(d, 3000, () -> onScreen(d, "Let us read Unit 2 together.")));
    }

    @Test
    public void holdingAReceivedGifOffersToDeleteIt() {
        GIFMessage gif = GIFMessage.obtain(Uri.parse("file:///sdcard/Pictures/wave.gif"));
        gif.setUserInfo(new UserInfo("S20001", "Anna Miller", null));
        RongIMClient.deliverMessage(null, Conversation.ConversationType.PRIVATE, "S20001", "S20001", gif);
        d.waitMs(500);
        openTutorsChat();
        assertTrue(d.screen(), await(d, 3000, () -> d.find("riv_gif") != null && d.find("riv_gif").isShown()));
        d.hold("riv_gif", 1000);
        assertNotNull("no menu for the GIF:\n" + d.screen(),
                d.find(RuntimeEnvironment.getApplication().getString(R.string.wd_delete)));
    }

    @Test
    public void aChatTokenTheServerNoLongerTakesIsRenewedAndTheChatConnects() {
        // The link has dropped, and the token kept on the phone is no longer valid.
        RongIMClient.getInstance().logout();
        WDPreferenceUtils.setRongCloudTokenFromShared("expired-token");
        // The main screen, opened again, reconnects.
        d.launch(MainActivity.class);
        assertTrue("the chat did not connect again", await(d, 10000, () -> WDRCContext.getInstance().isConnected()));
    }

    /** A text from the IM user id (its channel letter first) reaches the student; the message list shows their chat. */
    private void listAfterMessage(String id, String name, String words) {
        TextMessage text = TextMessage.obtain(words);
        text.setUserInfo(new UserInfo(id, name, null));
        RongIMClient.deliverMessage(null, Conversation.ConversationType.PRIVATE, id, id, text);
        d.waitMs(500);

        d.launch(PoMsgDyActivity.class);
        assertTrue("the chat is not listed:\n" + d.screen(), await(d, 5000, () -> onScreen(d, name)));
    }

    /** The unread count on the row of this chat in the message list, or null when it shows none. */
    private String unreadOf(String name) {
        View row = d.find(name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView unread = row.findViewById(R.id.tv_unread);
        return unread != null && unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : null;
    }
}
