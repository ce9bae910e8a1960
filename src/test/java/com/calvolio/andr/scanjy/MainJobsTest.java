/*
 * Runs the app part's start, login and main-screen jobs through their screens, with a server
 * started and a new driver built before each test. Most tests begin with logIn, which passes the
 * consents, the optional intro, the login screen and the grade pick, and ends only once the main
 * screen holds an access token. The tests then tap tabs and rows by id or text, using the driver's
 * await to poll a condition over app time, so server replies and fragment loads can land before
 * the assertion. AppDriver.pause comes before taps that the app guards against double taps. The
 * helpers tab, text and config read a shown tab's view, read a text by id name, and give the app a
 * one-entry system configs list.
 */
package com.calvolio.andr.scanjy;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.accsplash.PoAccAdvertActivity;
import com.calvolio.andr.scanjy.activity.accsplash.UserLoginSelectActivity;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.activity.main.PoUpdateActivity;
import com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment;
import com.calvolio.andr.scanjy.activity.mainmessage.MsgSystemActivity;
import com.calvolio.andr.scanjy.activity.mainmessage.PoMsgDyActivity;
import com.calvolio.andr.scanjy.activity.mainmine.UserMineFragment;
import com.calvolio.andr.scanjy.activity.mainstudy.MainStudyV2Fragment;
import com.calvolio.andr.scanjy.activity.setting.PoReportActivity;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDTONSystemMsg;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import apphost.AppDriver;
import apphost.AppServer;
import apphost.WeChat;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app part's start and main screen, run from their screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Set by setUp before each test, so every test drives its own driver.
     */
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the driver launches screens that call it.
        AppServer.start();
        d = new AppDriver();
    }

    /**
     * From the start (consents, the intro) to the login screen, then logs in with its WeChat
     * button; ends on the main screen.
     */
    private void logIn() {
        // The splash asks for consent twice; both taps must happen before the app moves on.
        d.launch(AccSplashsActivity.class);
        d.click("tv_yes");
        d.click("tv_confirm");
        // Whether the intro screen comes first depends on the stored first-open flag, so either
        // screen is accepted here.
        assertTrue(d.screen(), d.await(5000, () -> d.top() instanceof UserLoginSelectActivity
                || d.top() instanceof UserLoginV2Activity));
        if (d.top() instanceof UserLoginSelectActivity) {
            // The intro's skip button has a double-tap guard that reads the wall clock, so time
            // must pass before the tap.
            AppDriver.pause();
            d.click("tv_skip");
        }
        assertTrue(d.screen(), d.top() instanceof UserLoginV2Activity);
        // The login screen offers the third-party buttons when the configs ask for them.
        config("android_need_third_login", "1");
        ((CheckBox) d.find("cb_private_policy")).setChecked(true);
        // The config above is applied after the login screen has opened, so the WeChat button may
        // appear only later; hence the wait.
        assertTrue(d.screen(), d.await(3000, () -> d.find("img_wechat") != null));
        AppDriver.pause();
        d.click("img_wechat");
        // An account without a grade picks one first.
        assertTrue(d.screen(), d.await(8000, () -> d.top() instanceof MainActivity
                || (d.top() instanceof UserGradeSelectActivity && d.find("三年级") != null)));
        // Only a new account lands on the grade screen; an account that already has a grade goes
        // straight to MainActivity.
        if (d.top() instanceof UserGradeSelectActivity) {
            d.click("三年级");
            AppDriver.pause();
            d.click("tv_submit");
        }
        // The && tests MainActivity first; the token check then confirms that the login reply has
        // been stored.
        assertTrue("not on the main screen:\n" + d.screen(), d.await(8000, () -> d.top() instanceof MainActivity
                && !WDApplication.getInstance().getUserInfo().accessToken.isEmpty()));
    }

    @Test
    public void mainOpensWithItsTabsAfterLogin() {
        logIn();
        MainActivity main = (MainActivity) d.top();
        // The Home tab is the default: its fragment is shown and the first bottom icon is marked
        // selected.
        assertTrue(d.screen(), d.await(3000, () -> tab(MainIndexFragment.class) != null));
        assertTrue(main.findViewById(R.id.img_bottom_1).isSelected());

        // Tabs are switched by tapping the bottom containers, while selection is read from the
        // icons inside them.
        d.click("rela_bottom_2");
        assertTrue(d.screen(), d.await(3000, () -> tab(MainStudyV2Fragment.class) != null));
        assertTrue(main.findViewById(R.id.img_bottom_2).isSelected());
        // Selecting one tab must clear the others, so the old icon is checked as well.
        assertFalse(main.findViewById(R.id.img_bottom_1).isSelected());

        d.click("rela_bottom_3");
        assertTrue(d.screen(), d.await(3000, () -> tab(UserMineFragment.class) != null));
        assertTrue(main.findViewById(R.id.img_bottom_3).isSelected());
    }

    @Test
    public void theConsultantCardDraggedDownStaysOnTheScreen() {
        logIn();
        assertTrue(d.screen(), d.await(3000, () -> tab(MainIndexFragment.class) != null));
        View card = d.find("csl_scan_consultant");
        assertTrue(d.screen(), card != null && card.isShown() && card.getHeight() > 0);
        // The screen height sets how far the finger moves, so the drag always overshoots the
        // visible area.
        int screenHeight = card.getResources().getDisplayMetrics().heightPixels;
        // The finger pulls the card down by a whole screen.
        long t = SystemClock.uptimeMillis();
        // All three events share one down time, so they form a single gesture; the move and the up
        // both sit a full screen height below the down point.
        AppDriver.touch(card, MotionEvent.ACTION_DOWN, t, t, 10, 10);
        AppDriver.touch(card, MotionEvent.ACTION_MOVE, t, t, 10, 10 + screenHeight);
        AppDriver.touch(card, MotionEvent.ACTION_UP, t, t, 10, 10 + screenHeight);
        // The card stays whole inside the tab's frame, above the bottom tabs.
        int frame = ((View) card.getParent()).getHeight();
        // The card's bottom edge must not pass its parent's height; for example, with a 600 px
        // frame and a 100 px card, a y of 501 fails and 500 passes.
        assertTrue(card.getY() + " + " + card.getHeight() + " > " + frame, card.getY() + card.getHeight() <= frame);
    }

    @Test
    public void mineTabShowsTheLoggedInUsersName() {
        logIn();
        // The nickname comes from the account created by the WeChat login, so it starts with the
        // prefix that the server gives new users.
        String name = WDApplication.getInstance().getUserInfo().userNickName;
        assertTrue("no name: " + name, name != null && name.startsWith("Wechat user"));
        d.click("rela_bottom_3");
        // The Mine tab fills its name field after it is shown, so the wait covers both the
        // fragment and the text.
        assertTrue(d.screen(), d.await(5000, () -> tab(UserMineFragment.class) != null
                && name.equals(text(tab(UserMineFragment.class), "tv_nickname"))));
    }

    @Test
    public void mineTabShowsTheFemaleBadgeOnceTheProfileSaysFemale() {
        logIn();
        d.click("rela_bottom_3");
        assertTrue(d.screen(), d.await(5000, () -> d.find("civ_avatar") != null));
        d.click("civ_avatar");
        assertTrue(d.screen(), d.await(3000, () -> d.find("rl_sex") != null));
        // The sex row is guarded against double taps, so time must pass after the avatar tap.
        AppDriver.pause();
        d.click("rl_sex");
        d.click("Female");
        // The stored profile is checked first, so the badge is read only after the change has been
        // saved.
        assertTrue(d.screen(), d.await(5000, () -> "Female".equals(WDApplication.getInstance().getUserInfo().getSexCode())));
        d.back();
        assertTrue(d.screen(), d.await(3000, () -> tab(UserMineFragment.class) != null));
        ImageView sex = (ImageView) d.find("img_sex");
        // The badge is compared by the resource id its drawable was created from, through
        // Robolectric's shadow.
        assertEquals(d.screen(), R.drawable.wd_sex_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void studyTabShowsThePlansBookAndUnit() {
        logIn();
        // Two books in the plan; the one added last (3A) is the one learned now.
        for (String bookId : new String[] {"1002", "1001"}) {
            Map<String, String> plan = new HashMap<>();
            plan.put("userId", WDApplication.getInstance().getLoginUserId());
            plan.put("bookId", bookId);
            // A one-element array lets the anonymous callback set the flag while the local stays
            // effectively final.
            final boolean[] added = {false};
            WDMainHttp.getInstance().postBookStudyAddPlan(plan, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    // Only a reply with code 200 counts; a failure or another code leaves the flag
                    // false, so the wait below fails.
                    added[0] = response.body() != null && response.body().code == 200;
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                }
            });
            assertTrue("the plan was not added", d.await(5000, () -> added[0]));
        }

        d.click("rela_bottom_2");
        // The Study tab loads the current plan from the server, so its chapter text is waited on
        // for up to 8 s.
        assertTrue(d.screen(), d.await(8000, () -> tab(MainStudyV2Fragment.class) != null
                && "Unit 1 Hello!".equals(text(tab(MainStudyV2Fragment.class), "tv_chapter"))));
        // The same view is kept after the book switch, so the last check proves the tab updates in
        // place.
        View study = tab(MainStudyV2Fragment.class);
        assertEquals("Lesson 1 Greetings", text(study, "tv_part"));
        assertTrue(d.screen(), d.find("Sunny English 3A") != null);
        // The finger on the tab's book strip (not the Home tab's list) brings the other book,
        // and its switch makes it the one learned.
        d.swipe("recycler_view", "left");
        // The search covers the whole screen, so this only shows that the other book and a switch
        // button are on display after the swipe.
        assertTrue(d.screen(), d.find("Sunny English 4A") != null && d.find("tv_switch_books") != null);
        AppDriver.pause();
        d.click("tv_switch_books");
        assertTrue(d.screen(), d.await(5000, () -> "Unit 1 My Day".equals(text(study, "tv_chapter"))));
    }

    @Test
    public void messagesShowANewSystemNotice() {
        logInAndReceiveANotice("Your plan is ready");

        d.click("rela_bottom_3");
        // The Messages row is found by its text once the Mine tab has loaded.
        assertTrue(d.screen(), d.await(5000, () -> d.find("Messages") != null));
        d.click("Messages");
        assertTrue(d.screen(), d.top() instanceof PoMsgDyActivity);
        // The red badge counts unread system notices; the single delivered notice makes it 1.
        assertTrue(d.screen(), d.await(3000, () -> d.find("tv_sys_red") != null
                && "1".equals(((TextView) d.find("tv_sys_red")).getText().toString())));

        d.click("rela_sys_msg");
        // Opening the system row moves to the notice list, where the delivered text must be shown.
        assertTrue(d.screen(), d.top() instanceof MsgSystemActivity);
        assertTrue(d.screen(), d.await(3000, () -> d.find("Your plan is ready") != null));
    }

    @Test
    public void anOrderBrokenOffWithSecondsLeftEndsWithoutAsking() {
        logIn();
        d.click("rela_bottom_3");
        assertTrue(d.screen(), d.await(5000, () -> d.find("Messages") != null));
        d.click("Messages");
        assertTrue(d.screen(), d.top() instanceof PoMsgDyActivity);
        // A tutoring session broke off with 2 s of its time left, less than one 3 s heartbeat.
        OrderCrashInfo order = new OrderCrashInfo();
        // The order's fields are set directly and stored as JSON under the key that the main
        // screen reads for a session that broke off.
        order.setOrderid("o1");
        order.setServiceTime(600);
        order.setServiceDuration(2);
        order.setCurrentTimeMillis(System.currentTimeMillis());
        order.setUserid("N100000004");
        order.setUserType("learner");
        // The companion info is stored as an empty JSON object, so only the order data drives what
        // the main screen does.
        WDPreferenceUtils.setPrefString("wd_service_other_info", "{}");
        WDPreferenceUtils.setPrefString("wd_service_time_to_again", new Gson().toJson(order));

        // Going back to the main screen makes it check the stored order again.
        d.back();
        assertTrue(d.screen(), d.top() instanceof MainActivity);
        // Back on the main screen the order is ended at once, with no question to end or resume.
        assertTrue(d.screen(), d.await(3000, () -> WDPreferenceUtils.getPrefString("wd_service_time_to_again", "").isEmpty()));
        // The lost-connection question must never appear when too little time is left to resume.
        assertTrue(d.screen(), d.find("The connection to your tutor was lost") == null);
    }

    @Test
    public void longPressOnASystemNoticeAsksToDeleteItOnly() {
        logInAndReceiveANotice("Your plan is ready");
        d.click("rela_bottom_3");
        assertTrue(d.screen(), d.await(5000, () -> d.find("Messages") != null));
        d.click("Messages");
        d.click("rela_sys_msg");
        assertTrue(d.screen(), d.await(3000, () -> d.find("Your plan is ready") != null));

        // A finger held on the notice's row, then lifted.
        d.hold((View) d.find("Your plan is ready").getParent(), 1000);
        // Only the delete question opens: the notice is not opened as by a tap.
        assertTrue(d.screen(), d.top() instanceof MsgSystemActivity && d.find("Delete this message?") != null);
        // The dialog's OK button is guarded against double taps, so time must pass after it opens.
        AppDriver.pause();
        d.click("OK");
        // The notice list stays open, and the deleted notice no longer shows.
        assertTrue(d.screen(), d.top() instanceof MsgSystemActivity && d.find("Your plan is ready") == null);
    }

    @Test
    public void firstStartShowsTheIntroThenLogin() {
        // Setting the flag makes the splash go to the intro screen instead of straight to login.
        WDPreferenceUtils.setPrefBoolean("wd_first_open_guide", true);
        d.launch(AccSplashsActivity.class);
        d.click("tv_yes");
        d.click("tv_confirm");
        assertTrue(d.screen(), d.await(3000, () -> d.top() instanceof UserLoginSelectActivity));
        AppDriver.pause();
        d.click("tv_skip");
        assertTrue(d.screen(), d.top() instanceof UserLoginV2Activity);
        // Skipping the intro clears the flag, so later starts go straight to login.
        assertFalse(WDPreferenceUtils.getPrefBoolean("wd_first_open_guide", true));
    }

    @Test
    public void startShowsTheAdPageWhenOneIsConfigured() {
        // An ad URL in the configs, with the intro flag off, makes the splash open the ad page.
        config("popon_android_loading_page_zh_ad", "http://127.0.0.1/ad.png");
        WDPreferenceUtils.setPrefBoolean("wd_first_open_guide", false);

        d.launch(AccSplashsActivity.class);
        d.click("tv_yes");
        d.click("tv_confirm");
        assertTrue(d.screen(), d.await(3000, () -> d.top() instanceof PoAccAdvertActivity));
        // The countdown ends on its own and moves on.
        assertTrue(d.screen(), d.await(4000, () -> d.top() instanceof MainActivity));
    }

    @Test
    public void updateNoticeListsTheNewVersionsChanges() {
        d.launch(PoUpdateActivity.class);
        assertTrue(d.screen(), d.await(3000, () -> d.find("Study plans keep your place in each book.") != null));
        AppDriver.pause();
        d.click("tv_i_know");
        // A top of null is accepted, since closing the only screen leaves no activity.
        assertTrue(d.screen(), d.top() == null || !(d.top() instanceof PoUpdateActivity));
    }

    @Test
    public void aReportTheServerRefusesIsNotToldAsDone() {
        // Not logged in, so the server refuses the report.
        d.launch(PoUpdateActivity.class);
        // The report screen is started from the top activity with the reported id and type as
        // extras; settle lets it open.
        d.top().startActivity(new Intent(d.top(), PoReportActivity.class).putExtra("key_id", "N100000004").putExtra("type", "user"));
        d.settle();
        assertTrue(d.screen(), d.top() instanceof PoReportActivity);
        d.click("Harassment");
        d.type("edt_content", "Rude messages");
        d.click("tv_commit");
        // The screen is recorded before and after the wait, so a toast shown before the report
        // screen closes is still checked.
        String screen = d.screen();
        assertTrue(screen, d.await(3000, () -> !(d.top() instanceof PoReportActivity)));
        screen += d.screen();
        // The failure toast must appear and the success toast must not.
        assertTrue(screen, screen.contains("toast: Failed") && !screen.contains("toast: Done"));
    }

    @Test
    public void walletsCommonProblemShowsTheHelpPage() {
        logIn();
        d.click("rela_bottom_3");
        assertTrue(d.screen(), d.await(5000, () -> d.find("Wallet") != null));
        d.click("Wallet");
        assertTrue(d.screen(), d.await(3000, () -> d.find("FAQ") != null));
        d.click("FAQ");
        String screen = d.screen();
        // The help page is checked by the URL path and a line of its text, both taken from the
        // screen dump.
        assertTrue(screen, d.top() instanceof PoWebViewActivity && screen.contains("/page/coin-help.html?")
                && screen.contains("\n  Coins pay for tutoring minutes and VIP plans.\n"));
    }

    @Test
    public void weChatShowsTheAppMessagesExtInfo() {
        d.launch(AccSplashsActivity.class);
        // Sends the app an incoming WeChat request whose ext info is the text after "show"; settle
        // lets the app handle it.
        WeChat.request("show Unit 3 is waiting for you");
        d.settle();
        String screen = d.screen();
        assertTrue(screen, screen.contains("toast: Unit 3 is waiting for you"));
    }

    // ---- helpers

    /** Logs in; the service then brings a system notice with this text. */
    private void logInAndReceiveANotice(String text) {
        // The user id read after login is used to build the receiving conversation id.
        logIn();
        String userId = WDApplication.getInstance().getLoginUserId();
        // The app connects to the message service once logged in.
        assertTrue(d.await(8000, () -> WDRCContext.getInstance().isConnected()));
        // The notice is sent privately from the same sender id to the logged-in user, with its
        // display text placed into a JSON payload.
        RongIMClient.deliverMessage("N" + userId, Conversation.ConversationType.PRIVATE, "N100000004",
                "N100000004", WDTONSystemMsg.obtain("{\"displayText\":\"" + text + "\"}"));
        // Half a second of app time lets the app store the notice before the test looks for it.
        d.waitMs(500);
    }

    /** A system config as the app takes it from the server's list. */
    private static void config(String id, String value) {
        // Only the id and value are set, the two fields that the app's config lookups read.
        WDSystemConfigsResponse.StemConfigsInfo info = new WDSystemConfigsResponse.StemConfigsInfo();
        info.id = id;
        info.value = value;
        WDCommonUtil.initSystemConfigsInfoList(Collections.singletonList(info));
    }

    /** The view of a tab fragment on the top screen while it is shown, or null. */
    private View tab(Class<? extends Fragment> type) {
        // Only a FragmentActivity has fragments to search, so any other top screen gives null.
        if (!(d.top() instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            // Tab fragments can stay added while hidden, so only the one marked user-visible and
            // with a view counts as shown.
            if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, String idName) {
        // The id is resolved from its name at runtime in the app's package, so tests can name
        // views without the R class.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = root.findViewById(id);
        // Gives null when the view found is not a TextView, so equals checks against it simply
        // fail.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
