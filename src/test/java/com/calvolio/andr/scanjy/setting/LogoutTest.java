/*
 * Covers leaving the account. Logging out from settings takes the app back to the splash package,
 * ends the session on the server and clears the logged-in user id. Deleting an account that was
 * logged in with a code and has no password shows the server's refusal, and the token still
 * answers with code 200.
 */
package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.setting.PoLogOffActivity;
import com.calvolio.andr.scanjy.activity.setting.PoSettingActivity;
import com.calvolio.andr.server.ServerTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutForgetsTheUserAndGoesBackToTheStart() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("log-pass1");
        assertTrue(account.logIn(d, "log-pass1"));
        // The token is read before logging out, since the app drops its user afterwards and the
        // server check below needs it.
        String token = WDApplication.getInstance().getUserInfo().accessToken;
        // sessionAlive posts a wallet request with just this token and is true only for a code 200
        // reply.
        assertTrue(StubAccount.sessionAlive(token));

        d.launch(PoSettingActivity.class);
        d.click("tv_log_out");
        // the dialog's right-hand button (the confirm word) logs out
        d.click(d.top().getString(com.calvolio.andr.scanjy.R.string.wd_confirm_dialog));
        // The wait covers the logout request and the restart into the splash before the checks
        // run.
        d.waitMs(2500);

        // the start again (the splash, or the first screen it opens)
        assertEquals(AccSplashsActivity.class.getPackage(), d.top().getClass().getPackage());
        assertFalse("the server ended the session", StubAccount.sessionAlive(token));
        String userId = WDApplication.getInstance().getLoginUserId();
        // Both null and empty count as no user.
        assertTrue("no user is left: " + userId, userId == null || userId.isEmpty());
    }

    @Test
    public void deletingTheAccountAsksForItsPassword() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        // logged in with a code: the account has no password, so none is right
        ServerTestKit.logIn(d);
        String token = WDApplication.getInstance().getUserInfo().accessToken;

        d.launch(PoLogOffActivity.class);
        d.click("tv_logoff");
        // Any password is wrong for this account, so the server refuses it and the refusal text is
        // what the test looks for.
        d.type("edt_pwd", "not-mine1");
        d.click("tv_logoff_confirm");
        d.waitMs(1500);

        String screen = d.screen();
        assertTrue("the server's refusal is not shown:\n" + screen, screen.contains("No password is set"));
        // After the refusal the token still gets code 200 from the server.
        assertTrue("the account is gone", StubAccount.sessionAlive(token));
    }
}
