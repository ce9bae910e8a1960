/*
 * Drives the app-language settings screen with a freshly signed-up, logged-in account. Picking a
 * supported language restarts the app into the splash package and stores the choice both in the
 * in-memory user info and in shared preferences. An unsupported language leaves the screen up with
 * a dialog and the UI language unchanged. Each test starts the app server and signs up its own
 * account.
 */
package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.setting.PoUserAppLngActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {

    @Test
    public void choosingEnglishSavesItAndRestarts() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        // signUp draws a random 139-prefixed phone number, so each test gets a new account even
        // though the password repeats.
        StubAccount account = StubAccount.signUp("lng-pass1");
        // logIn gives false when the presenter reports an error, or after about ten seconds with
        // no answer, so the test stops here rather than reaching the settings screen logged out.
        assertTrue(account.logIn(d, "lng-pass1"));

        // English is the device's language, so switch to Chinese first, then back
        d.launch(PoUserAppLngActivity.class);
        // Chinese is clicked by the text getLocLngCodeInfo returns for that code, while English
        // below is clicked by its literal word.
        d.click(WDBaseDataFinals.getLocLngCodeInfo("Chinese"));
        d.waitMs(500);
        // Packages are compared rather than classes, so the check passes whether the splash itself
        // or a screen it opens is on top after the restart.
        assertEquals("restarted", AccSplashsActivity.class.getPackage(), d.top().getClass().getPackage());
        assertEquals("Chinese", WDCommonUtil.getUILanCode());

        d.launch(PoUserAppLngActivity.class);
        d.click("English");
        d.waitMs(500);

        assertEquals("restarted", AccSplashsActivity.class.getPackage(), d.top().getClass().getPackage());
        assertEquals("English", WDApplication.getInstance().getUserInfo().currentLanguage);
        // The choice must reach the saved user info as well as the live one, or the next cold
        // start would fall back.
        assertEquals("saved for the next start", "English", WDPreferenceUtils.getUserInfoFromShared().currentLanguage);
    }

    @Test
    public void anotherLanguageOnlyTellsItIsNotReady() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("lng-pass1");
        assertTrue(account.logIn(d, "lng-pass1"));

        d.launch(PoUserAppLngActivity.class);
        d.click(WDBaseDataFinals.getLocLngCodeInfo("Japanese"));
        d.waitMs(300);

        // An unsupported language neither restarts nor switches: the screen stays, a dialog is up
        // and the UI code is still English.
        assertEquals(PoUserAppLngActivity.class, d.top().getClass());
        assertTrue(d.dialog() != null);
        assertEquals("English", WDCommonUtil.getUILanCode());
    }
}
