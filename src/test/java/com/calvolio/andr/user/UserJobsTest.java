/*
 * Runs the user part's screens through AppDriver against the API stub, with AppServer started and
 * a new driver made before each test. Most tests first get a logged-in account with a new phone
 * number, either through UserTestKit.logInWithCode or through the private signUp helper. They then
 * tap views by id name or shown label and wait on app time with await or waitMs. Last, they assert
 * on the top activity, text views, the open dialog or the latest toast. Codes the stub issues are
 * read back with issuedCode, and the slider check is passed by solvePuzzle, which reads the
 * dialog's pictures.
 */
package com.calvolio.andr.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.scanjy.activity.setting.PoChangePwdActivity;
import com.calvolio.andr.scanjy.activity.wallet.PoWalletActivity;
import com.calvolio.andr.server.ServerTestKit;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.login.UserLoginPhoneFragment;
import com.calvolio.andr.user.password.UserPwdCodeActivity;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.andr.user.password.UserPwdForgetPhoneFragment;
import com.calvolio.andr.user.password.UserPwdNewActivity;
import com.calvolio.andr.user.profileedit.ProfileAvatarActivity;
import com.calvolio.andr.user.profileedit.UserRealNameActivity;
import com.calvolio.andr.user.set.UserFeedBackActivity;
import com.calvolio.andr.user.sign.UserSignActivity;
import com.calvolio.andr.user.sign.UserSignPhoneFragment;
import com.calvolio.andr.user.vip.ShopRecordDetailsActivity;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;
import com.calvolio.andr.user.vip.VIPMemberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistub.ApiStubServer;
import apphost.AppDriver;
import apphost.AppServer;
import apphost.Device;

import static com.calvolio.andr.user.UserTestKit.await;
import static com.calvolio.andr.user.UserTestKit.click;
import static com.calvolio.andr.user.UserTestKit.dialogText;
import static com.calvolio.andr.user.UserTestKit.idle;
import static com.calvolio.andr.user.UserTestKit.isMain;
import static com.calvolio.andr.user.UserTestKit.issuedCode;
import static com.calvolio.andr.user.UserTestKit.loggedIn;
import static com.calvolio.andr.user.UserTestKit.newPhone;
import static com.calvolio.andr.user.UserTestKit.pause;
import static com.calvolio.andr.user.UserTestKit.pickGrade;
import static com.calvolio.andr.user.UserTestKit.solvePuzzle;
import static com.calvolio.andr.user.UserTestKit.start;
import static com.calvolio.andr.user.UserTestKit.tab;
import static com.calvolio.andr.user.UserTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user part's jobs, run from the app's start (the splash) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Replaced by setUp before each test, so no test sees the driver of an earlier one.
     */
    private AppDriver d;

    @Before
    public void setUp() {
        // The server is started before the driver is made, so the driver never exists without it.
        AppServer.start();
        d = new AppDriver();
    }

    /**
     * Sign-up from the password login screen's link (route /user/login, opened over the start's
     * login screen): number and password, the slider, the code.
     */
    private void signUp(String phone, String pwd) throws Exception {
        // start ends on UserLoginV2Activity, and the password login screen is then launched over
        // it.
        start(d);
        d.launch(UserLoginActivity.class);
        // tab returns the phone fragment's own view, because the tabs share view ids; tv_goto is
        // looked up inside that form only.
        click(d, tab(d, UserLoginPhoneFragment.class), "tv_goto");
        assertTrue(d.screen(), d.top() instanceof UserSignActivity);
        View form = tab(d, UserSignPhoneFragment.class);
        type(d, form, "edt_acount", phone);
        type(d, form, "edt_pwd", pwd);
        ((CheckBox) d.find("cb_private_policy")).setChecked(true);
        // Lets the app's double-tap guard pass, since the submit tap follows the earlier typing
        // closely.
        pause();
        click(d, form, "tv_submit");
        // Submitting opens the slider check, and only a solved check leads on to the code screen.
        solvePuzzle(d);
        assertTrue("no code screen:\n" + d.screen(), await(d, 5000, () -> d.top() instanceof UserPwdCodeActivity));
        // The code screen's field is named "edt"; issuedCode tries the "+86-" form of the number
        // first, then the bare number.
        d.type("edt", issuedCode(phone));
        // pickGrade also accepts landing on the main screen with no grade screen shown.
        pickGrade(d);
        // Waits up to 8000 ms of app time for both conditions: stored user info with a non-empty
        // user id and access token, and MainActivity on top.
        assertTrue("not logged in (" + loggedIn() + ", " + d.top() + "):\n" + d.screen(), await(d, 8000, () -> loggedIn() && isMain(d.top())));
    }

    /** Logs in on the phone tab of /user/login with a password. */
    private void logInWithPassword(String phone, String pwd) {
        // The login screen is launched only when it is not already on top, so one left by an
        // earlier step (as after a password reset) is reused.
        if (!(d.top() instanceof UserLoginActivity)) {
            d.launch(UserLoginActivity.class);
        }
        View form = tab(d, UserLoginPhoneFragment.class);
        type(d, form, "edt_acount", phone);
        type(d, form, "edt_pwd", pwd);
        pause();
        click(d, form, "tv_submit");
        // A fixed wait rather than a condition, because callers check different outcomes
        // afterwards: a message dialog when refused, the main screen when accepted.
        d.waitMs(2000);
    }

    @Test
    public void signUpWithPhoneAndIssuedCodeEndsLoggedIn() throws Exception {
        // newPhone adds a run-wide counter to a time-based base, so each call in this run gets a
        // different number.
        String phone = newPhone();
        signUp(phone, "secret123");
        // The session stored by signUp carries a non-empty access token.
        assertTrue(WDApplication.getInstance().getUserInfo().accessToken.length() > 0);
    }

    @Test
    public void codeLoginFromTheStartScreenEndsOnMain() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret123");
        logInWithPassword(phone, "not-the-password");
        // The refusal text comes from the server and is shown in a message dialog; dialogText
        // joins every text view in it.
        assertTrue(d.screen(), dialogText(d).contains("Wrong account or password"));
        // A refused login leaves the login screen on top.
        assertTrue(d.top() instanceof UserLoginActivity);
    }

    @Test
    public void resetPasswordLogsIn() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret123");
        // Kept so the check at the end can prove the new login issued a different token.
        String oldToken = WDApplication.getInstance().getUserInfo().accessToken;

        d.launch(UserLoginActivity.class);
        // The forgot-password link sits on the phone tab of the login screen.
        click(d, tab(d, UserLoginPhoneFragment.class), "tv_forget_pwd");
        assertTrue(d.screen(), d.top() instanceof UserPwdForgetActivity);
        View form = tab(d, UserPwdForgetPhoneFragment.class);
        type(d, form, "edt_acount", phone);
        pause();
        // Asking for a code opens the slider check first; the stub issues the code only after it
        // is solved.
        click(d, form, "tv_vercode");
        solvePuzzle(d);
        // Waits until the stub holds a code for this number, not just until the tap returns.
        assertTrue("no code was sent:\n" + d.screen(), await(d, 5000, () -> issuedCode(phone) != null));
        // On this form the code goes into the field named edt_pwd.
        type(d, form, "edt_pwd", issuedCode(phone));
        pause();
        click(d, form, "tv_submit");
        assertTrue(d.screen(), await(d, 5000, () -> d.top() instanceof UserPwdNewActivity));
        d.type("edt_pwd", "fresh4567");
        d.click("tv_submit");
        // Once the new password is saved, the app returns to the login screen, which
        // logInWithPassword then reuses.
        assertTrue(d.screen(), await(d, 5000, () -> d.top() instanceof UserLoginActivity));

        logInWithPassword(phone, "fresh4567");
        assertTrue("not logged in:\n" + d.screen(), await(d, 5000, () -> isMain(d.top())));
        assertNotEquals(oldToken, WDApplication.getInstance().getUserInfo().accessToken);
    }

    @Test
    public void codeLoginAccountSetsAPasswordInSettings() throws Exception {
        String phone = newPhone();
        UserTestKit.logInWithCode(d, phone);
        // rela_bottom_3 is the Me tab of the main screen.
        d.click("rela_bottom_3");
        // "Settings" is looked up by its shown label, so the wait ends once the Me tab has drawn
        // it.
        assertTrue(d.screen(), await(d, 3000, () -> d.find("Settings") != null));
        d.click("Settings");
        d.click("rl_change_pwd");
        assertTrue(d.screen(), d.top() instanceof PoChangePwdActivity);
        // The set-a-password mode asks for the new password twice.
        d.type("edt_old_pwd", "fresh4567");
        d.type("edt_new_pwd", "fresh4567");
        pause();
        d.click("tv_confirm");
        // Leaving the change-password screen is the sign that the password was accepted.
        assertTrue(d.screen(), await(d, 5000, () -> !(d.top() instanceof PoChangePwdActivity)));

        // Main is on top here, so logInWithPassword launches the login screen first.
        logInWithPassword(phone, "fresh4567");
        assertTrue("not logged in:\n" + d.screen(), await(d, 5000, () -> isMain(d.top())));
    }

    @Test
    public void editingTheNicknameShowsItOnTheMineTab() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        d.click("rela_bottom_3");
        // The avatar on the Me tab opens the profile edit screen, which gets a second to load.
        d.click("civ_avatar");
        d.waitMs(1000);
        d.click("rl_name");
        d.type("edt", "Marta Reads");
        d.click("tv_next");
        d.waitMs(2000);
        // The save's loading dialog must be gone before back, so back leaves the screen instead of
        // landing on the dialog.
        idle(d);
        d.back();
        assertTrue(d.screen(), await(d, 3000, () -> isMain(d.top())));
        // The Me tab shows the new nickname once the main screen is back on top.
        assertEquals("Marta Reads", ((TextView) d.find("tv_nickname")).getText().toString());
    }

    @Test
    public void realNameCheckWhoseNetworkDropsAfterTheUploadClosesItsDialog() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        // Puts a picture fetched from the stub on the device, where the album picker finds it.
        Device.picture(ApiStubServer.url() + "/img/passport.png");
        d.click("rela_bottom_3");
        d.click("civ_avatar");
        d.waitMs(1000);
        d.click("rl_realname");
        assertTrue(d.screen(), d.top() instanceof UserRealNameActivity);
        // Picks the passport as the document type before the name and number are typed.
        d.click("tv_passport");
        d.type("edt_name", "Marta Reads");
        d.type("edt_code", "E12345678");
        // Opens the picker, chooses the picture and confirms it, in that order.
        d.click("tv_add_3");
        d.click("img_pic");
        d.click("tv_done");
        // The network drops while the picture uploads, before the check is sent.
        tapAndDropTheNetworkDuringTheUpload("tv_next");
    }

    @Test
    public void avatarWhoseNetworkDropsAfterTheUploadClosesItsDialog() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        Device.picture(ApiStubServer.url() + "/img/face.png");
        // The avatar screen is launched directly, without going through the Me tab.
        d.launch(ProfileAvatarActivity.class);
        d.click("rl_add");
        d.click("img_pic");
        d.click("tv_done");
        d.click("tv_save_top");
        assertTrue(d.screen(), d.top() instanceof ProfileAvatarActivity);
        // The network drops while the picture uploads, before the new avatar is saved.
        tapAndDropTheNetworkDuringTheUpload("Save");
    }

    /**
     * Taps the button that uploads a picture, drops the network while it uploads, and checks that
     * the screen closes its loading dialog with the no-network notice.
     */
    private void tapAndDropTheNetworkDuringTheUpload(String button) {
        // The tap is made straight on the view, and the network goes off on the very next line,
        // while the upload is still under way.
        d.find(button).performClick();
        Device.network(false);
        d.waitMs(3000);
        Device.network(true);
        // No dialog may be left open, and the latest toast must be the no-network notice.
        assertNull(d.screen(), d.dialog());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySignInAddsPointsOnce() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        d.click("rela_bottom_3");
        d.click("tv_check");
        assertTrue(d.screen(), d.top() instanceof UserWhaleCurrencyActivity);
        d.waitMs(1000);
        // The balance label must hold a plain integer, or parseInt throws and the test fails.
        int before = Integer.parseInt(UserTestKit.text(d, "tv_whale_currency"));
        d.click("tv_sign_in");
        d.waitMs(4000);
        int after = Integer.parseInt(UserTestKit.text(d, "tv_whale_currency"));
        assertTrue("no points added: " + before + " -> " + after, after > before);
        // After a successful sign-in the button is disabled.
        assertFalse(d.find("tv_sign_in").isEnabled());

        // A second sign-in the same day is refused and adds nothing.
        d.find("tv_sign_in").performClick();
        d.waitMs(3000);
        assertEquals(after, Integer.parseInt(UserTestKit.text(d, "tv_whale_currency")));
    }

    @Test
    public void signInRewardClosedWithBackWhileTheCoinSpinsStillCountsUp() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        d.click("rela_bottom_3");
        d.click("tv_check");
        d.waitMs(1000);
        int before = Integer.parseInt(UserTestKit.text(d, "tv_whale_currency"));
        d.click("tv_sign_in");
        // The reward dialog is open once its cl_animator view, the spinning coin, can be found.
        assertTrue(d.screen(), await(d, 3000, () -> d.dialog() != null && d.find("cl_animator") != null));
        // Back closes the reward dialog while the coin is still spinning.
        d.back();
        d.waitMs(3000);
        // The balance still rises although the dialog was closed early.
        assertTrue(d.screen(), Integer.parseInt(UserTestKit.text(d, "tv_whale_currency")) > before);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void orderDetailsTrackingListEndsAtTheFootOfTheScreen() {
        d.launch(ShopRecordDetailsActivity.class);
        View list = d.find("recycler");
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The list's bottom edge, its top on screen plus its height, must equal the display height
        // in pixels.
        assertEquals(d.screen(), list.getResources().getDisplayMetrics().heightPixels, at[1] + list.getHeight());
    }

    @Test
    public void aRefusedSignInLeavesTheCounterRightForTheNextReward() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        d.click("rela_bottom_3");
        d.click("tv_check");
        d.waitMs(1000);
        d.click("tv_sign_in");
        d.waitMs(4000);
        // The balance after the day's one accepted sign-in, read as an integer.
        int signedIn = Integer.parseInt(UserTestKit.text(d, "tv_whale_currency"));
        // A second sign-in the same day is refused.
        d.find("tv_sign_in").performClick();
        d.waitMs(3000);
        // The guide video's task (10 points): watched to its end, then its reward collected.
        d.click("Watch");
        // Gives the guide video 17 seconds of app time to play to its end before back closes it.
        d.waitMs(17000);
        d.back();
        d.waitMs(1000);
        d.click("Collect");
        d.waitMs(4000);
        // The refused sign-in must add nothing, so only the video task's 10 points are added on
        // top.
        assertEquals(d.screen(), signedIn + 10, Integer.parseInt(UserTestKit.text(d, "tv_whale_currency")));
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        // Route /user/feedback; the app opens it from an order's detail screen.
        d.launch(UserFeedBackActivity.class);
        // The feedback type is chosen by its label.
        d.click("A suggestion");
        d.type("edt_content", "Please add more listening units.");
        d.click("Submit");
        d.waitMs(2000);
        // A thank-you toast is shown, and the feedback screen closes.
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(d.top() instanceof UserFeedBackActivity);
    }

    @Test
    public void feedbackWithAPictureGoneFromThePhoneSaysSoAndClosesItsDialog() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        // The returned file is kept so the picture can be deleted after it has been chosen.
        File picture = Device.picture(ApiStubServer.url() + "/img/screenshot.png");
        d.launch(UserFeedBackActivity.class);
        d.click("A suggestion");
        d.type("edt_content", "The screenshot shows the problem.");
        // The add tile, then the picture in the album.
        d.click("img_pic");
        d.click("img_pic");
        d.click("tv_done");
        assertTrue(d.screen(), d.top() instanceof UserFeedBackActivity);
        // The picture is removed from the phone after choosing and before submitting, and the
        // delete must succeed.
        assertTrue(picture.delete());
        d.click("Submit");
        d.waitMs(2000);
        assertNull(d.screen(), d.dialog());
        // The loading dialog is closed, and the toast names the missing photo.
        assertEquals("Photo not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPaymentEndsUnpaid() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        d.click("rela_bottom_3");
        d.click("rela_member_status");
        assertTrue(d.screen(), d.top() instanceof VIPMemberActivity);
        d.waitMs(2000);
        TextView open = (TextView) d.find("tv_open_member");
        // The open-membership button is enabled once the plans have loaded.
        assertTrue(d.screen(), open.isEnabled());
        d.click("tv_open_member");
        // WeChat is chosen as the payment method before the order is confirmed.
        d.click("ll_wechat");
        d.click("tv_confirm_order");
        d.waitMs(3000);
        // The payment sheet stays open over the screen; closed, it leaves the screen unchanged.
        d.back();
        assertTrue(d.screen(), d.top() instanceof VIPMemberActivity);
        // With the payment never made, the membership label still says the account is not a
        // member.
        assertEquals(d.screen(), "Not a member yet", UserTestKit.text(d, "tv_time"));
    }

    @Test
    public void aYearOfVipPaidWithCoinsCostsThePlansPriceInCoins() throws Exception {
        UserTestKit.logInWithCode(d, newPhone());
        // Redeems an unused coin card from the stub, so the account has coins to pay with.
        ServerTestKit.addCoins(d);
        // The Me tab loads the profile with the 500 coins that the payment sheet checks.
        d.click("rela_bottom_3");
        d.waitMs(2000);
        d.click("rela_member_status");
        d.waitMs(2000);
        d.click("tv_open_member");
        // ll_popons picks payment in coins instead of WeChat.
        d.click("ll_popons");
        d.click("tv_confirm_order");
        d.waitMs(3000);
        // A paid plan changes the label to a "Member until" line.
        assertTrue(d.screen(), UserTestKit.text(d, "tv_time").startsWith("Member until"));
        d.launch(PoWalletActivity.class);
        d.waitMs(1000);
        // The wallet shows the balance left after the payment, with two decimals.
        assertEquals(d.screen(), "242.00", UserTestKit.text(d, "tv_balance"));
    }
}
