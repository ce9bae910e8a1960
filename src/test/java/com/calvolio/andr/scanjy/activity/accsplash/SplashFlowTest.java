package com.calvolio.andr.scanjy.activity.accsplash;

import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.app.WDApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Test
    public void firstRunAsksForConsentThenLeadsToTheIntro() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WDApp);
        AppServer.start();
        AppDriver driver = new AppDriver().launch(AccSplashsActivity.class);
        assertEquals(PoPrivacyDialogActivity.class, driver.top().getClass());

        driver.click("tv_yes");
        // Back on the splash: the permission tips come next, then the permission prompts, then
        // the advert page for two seconds.
        driver.click("tv_confirm");
        driver.waitMs(3500);

        assertEquals(UserLoginSelectActivity.class, driver.top().getClass());
        // Its pages turn with a swipe; the last one offers to start.
        driver.swipe("rv", "left");
        driver.swipe("rv", "left");
        assertTrue(driver.screen(), driver.find("tv_start") != null);
        // The consent is remembered, so the next start skips the dialog.
        assertFalse(WDPreferenceUtils.getPrefBoolean("wd_privacy", true));
    }
}
