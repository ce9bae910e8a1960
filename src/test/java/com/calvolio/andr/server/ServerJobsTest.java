package com.calvolio.andr.server;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.quiz.qus.PoQuestionDetailActivity;
import com.calvolio.andr.quiz.qus.QuizQuestionAnswerActivity;
import com.calvolio.andr.server.connect.ServerConnectQusAActivity;
import com.calvolio.andr.server.match.MatchBookNowV2Activity;
import com.calvolio.andr.server.order.OrderHistoryDetailActivity;
import com.calvolio.andr.server.order.OrderHistoryListActivity;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apphost.AppDriver;
import apphost.AppServer;
import apphost.Tutor;

import static com.calvolio.andr.server.ServerTestKit.BOOK_ID;
import static com.calvolio.andr.server.ServerTestKit.PARAGRAPH_ID;
import static com.calvolio.andr.server.ServerTestKit.PARAGRAPH_TEXT;
import static com.calvolio.andr.server.ServerTestKit.await;
import static com.calvolio.andr.server.ServerTestKit.onScreen;
import static com.calvolio.andr.server.ServerTestKit.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tutoring part's jobs, from a student's side against the API, IM and call stand-ins: asking
 * about a book paragraph, the session, the rating and the order history.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final String QUESTION = "Please help me read this paragraph aloud.";
    private AppDriver d;

    @Before
    public void setUp() {
        // The stand-in's tutor takes an order after this long (wall clock).
        System.setProperty("apistub.acceptMs", "500");
        AppServer.start();
        d = new AppDriver();
    }

    /** Asks about a paragraph from the book screen's route and waits for the session screen. */
    private void askAndGetSession() throws Exception {
        ServerTestKit.logIn(d);
        ServerTestKit.addCoins(d);
        ARouter.getInstance().build("/server/matchbook")
                .withString("extra_book_id", BOOK_ID)
                .withString("extra_paragraph_id", PARAGRAPH_ID)
                .withString("extra_scan_text", PARAGRAPH_TEXT)
                .withString("extra_book_info", "Sunny English 3A")
                .navigation(d.top());
        d.settle();
        assertTrue(d.screen(), d.top() instanceof MatchBookNowV2Activity);
        assertTrue(d.screen(), onScreen(d, PARAGRAPH_TEXT));
        d.waitMs(500);
        d.type("edit", QUESTION);
        d.click("tv_confirm");
        assertTrue("no wait for a tutor:\n" + d.screen(),
                await(d, 8000, () -> d.top() instanceof ServerConnectQusAActivity));
        assertTrue(d.screen(), onScreen(d, QUESTION));
        // Once a tutor takes it, the order's price for its ten minutes: 2 coins a minute with
        // Anna Miller, 1 with Tom Baker (when Anna is busy with an earlier test's session).
        assertTrue("no price for the session:\n" + d.screen(), await(d, 15000,
                () -> onScreen(d, "20 coins/10 min") || onScreen(d, "10 coins/10 min")));
        assertTrue("the tutor's acceptance did not open the session:\n" + d.screen(),
                await(d, 15000, () -> d.top() instanceof SerChataplLearnerActivity));
    }

    @Test
    public void askingAboutAParagraphPlacesAnOrderAndTheAcceptanceOpensTheSession() throws Exception {
        askAndGetSession();
        // The question goes into the session chat, and the tutor's greeting follows it.
        String tutor = ((TextView) d.find("tv_name")).getText().toString();
        String greeting = RuntimeEnvironment.getApplication().getString(R.string.server_happy_to_answering, tutor);
        assertTrue(d.screen(), await(d, 4000, () -> onScreen(d, QUESTION) && onScreen(d, greeting)));
        assertTrue(d.screen(), onScreen(d, PARAGRAPH_TEXT));
        d.type("edt_msg", "Is it Tom or Tim?");
        d.click("img_msg_send");
        assertTrue(d.screen(), await(d, 2000, () -> onScreen(d, "Is it Tom or Tim?")));
    }

    @Test
    public void theEmojiPanelsDeleteTakesBackAWholeFaceBeforeTheText() throws Exception {
        askAndGetSession();
        d.type("edt_msg", "Hi");
        d.click("img_msg_face");
        // The face goes in at the caret, before the text, and the caret stays after it.
        d.click("img_face");
        d.click("img_delete");
        assertEquals(d.screen(), "Hi", ((EditText) d.find("edt_msg")).getText().toString());
    }

    @Test
    public void theSessionIsRenewedAndRunsPastItsFirstTenMinutes() throws Exception {
        askAndGetSession();
        // The session is ten minutes long; on the way the app buys five more minutes of it.
        for (int s = 0; s < 610; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            d.settle();
            Thread.sleep(10);
        }
        d.settle();
        assertTrue("the session ended at ten minutes:\n" + d.screen(),
                d.top() instanceof SerChataplLearnerActivity && !d.top().isFinishing());
    }

    /** Ends the session from its close button and rates the tutor on the screen that follows. */
    private void endAndRate() {
        pause();
        d.click("img_close");
        // The question session asks whether to rate now or keep asking.
        d.click(RuntimeEnvironment.getApplication().getString(R.string.server_remark_goto));
        assertTrue("billing did not end the session:\n" + d.screen(),
                await(d, 8000, () -> d.top() instanceof RemarkServiceNewActivity));
        d.type("ratbar", "5");
        d.type("edt", "Clear and patient, thank you!");
        d.click("tv_commit");
        // The stand-in takes ratings of finished orders only, so this also shows the end was posted.
        assertTrue("the rating was not taken:\n" + d.screen(),
                await(d, 5000, () -> d.find("tv_success_tips") != null));
    }

    @Test
    public void endingTheSessionPostsTheServiceEndAndTheRemarkScreenSubmitsARating() throws Exception {
        askAndGetSession();
        endAndRate();
    }

    @Test
    public void theOrderHistoryListsTheFinishedOrderAndItsDetailOpens() throws Exception {
        askAndGetSession();
        // The question opens the session's chat.
        assertTrue(d.screen(), await(d, 4000, () -> onScreen(d, QUESTION)));
        d.type("edt_msg", "Is it Tom or Tim?");
        d.click("img_msg_send");
        // The tutor answers from the tutor's phone.
        Tutor.request("say It is Tom.");
        assertTrue("the tutor's text is not in the session:\n" + d.screen(), await(d, 2000, () -> onScreen(d, "It is Tom.")));
        // A twenty-second session.
        d.waitMs(20000);
        endAndRate();
        d.click("img_close");
        OrderHistoryListActivity.start(d.top());
        d.settle();
        assertTrue(d.screen(), d.top() instanceof OrderHistoryListActivity);
        assertTrue("the order is not listed:\n" + d.screen(),
                await(d, 5000, () -> d.find("tv_nickname") != null));
        String tutor = ((TextView) d.find("tv_nickname")).getText().toString();
        // Billed for the twenty seconds the session lasted.
        String duration = ((TextView) d.find("tv_duration")).getText().toString();
        assertTrue(duration, duration.startsWith("Duration: 0.3"));
        // Rated already, so the row offers no second rating.
        assertTrue(d.screen(), onScreen(d, RuntimeEnvironment.getApplication().getString(R.string.server_remark_ed)));
        d.click("tv_nickname");
        assertTrue(d.screen(), d.top() instanceof OrderHistoryDetailActivity);
        assertTrue("the detail did not load:\n" + d.screen(),
                await(d, 5000, () -> onScreen(d, tutor) && onScreen(d, "Clear and patient, thank you!")));
        // Its chat record shows the session's messages, the question among them.
        assertTrue("no chat record:\n" + d.screen(), await(d, 3000, () -> onScreen(d, QUESTION)));
        // The learner's later messages are listed too, each in its row.
        assertTrue("the learner's message is not in the record:\n" + d.screen(), onScreen(d, "Is it Tom or Tim?"));
        // Its row shows the learner's side alone: one avatar, no empty bubble of the tutor's.
        View row = (View) d.find("Is it Tom or Tim?").getParent().getParent().getParent();
        assertTrue(d.screen(), row.findViewById(R.id.civ_avatar_right).isShown() && !row.findViewById(R.id.civ_avatar_left).isShown());
        // The tutor's messages (the greeting and the text) are the question's answer, among the
        // learner's answered questions.
        String greeting = RuntimeEnvironment.getApplication().getString(R.string.server_happy_to_answering, tutor);
        QuizQuestionAnswerActivity.start(d.top());
        d.settle();
        assertTrue(d.screen(), await(d, 5000, () -> onScreen(d, QUESTION)));
        pause();
        d.click(QUESTION);
        assertTrue("the answer is not shown:\n" + d.screen(), await(d, 5000,
                () -> d.top() instanceof PoQuestionDetailActivity && d.find("tv_expend") != null
                        && ((TextView) d.find("tv_expend")).getText().toString().contains(greeting + "\nIt is Tom.")));
    }
}
