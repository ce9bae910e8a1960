/*
 * Changes the password from the settings screen and then checks it against the server through the
 * app's own login presenter. The right current password closes the screen, after which the new
 * password logs in and the old one does not. A wrong current password keeps the screen open with
 * the server's message and never sets the new password.
 */
package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.scanjy.activity.setting.PoChangePwdActivity;
import com.calvolio.andr.scanjy.activity.setting.PoSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("first-pass1");
        // Logging in first matters: the settings screens post the change with the app's session,
        // not the fixture's.
        assertTrue(account.logIn(d, "first-pass1"));

        d.launch(PoSettingActivity.class);
        d.click("rl_change_pwd");
        assertEquals(PoChangePwdActivity.class, d.top().getClass());
        d.type("edt_old_pwd", "first-pass1");
        d.type("edt_new_pwd", "second-pass2");
        d.click("tv_confirm");
        d.waitMs(1500);

        assertEquals("the password screen closes", PoSettingActivity.class, d.top().getClass());
        // Each logIn runs a full presenter login again, so these two calls show that the server
        // swapped the password, not just that the screen closed.
        assertTrue(account.logIn(d, "second-pass2"));
        assertFalse(account.logIn(d, "first-pass1"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("first-pass1");
        assertTrue(account.logIn(d, "first-pass1"));

        d.launch(PoSettingActivity.class);
        d.click("rl_change_pwd");
        d.type("edt_old_pwd", "not-my-pass");
        d.type("edt_new_pwd", "second-pass2");
        d.click("tv_confirm");
        d.waitMs(1500);

        // The refusal comes from the server, so the 1.5 second wait must cover the round trip
        // before the screen text is read.
        assertEquals("the screen stays with the server's message", PoChangePwdActivity.class, d.top().getClass());
        String screen = d.screen();
        assertTrue(screen, screen.contains("The current password is wrong"));
        // A failed login with the intended new password shows that nothing was changed on the
        // server.
        assertFalse(account.logIn(d, "second-pass2"));
    }
}
