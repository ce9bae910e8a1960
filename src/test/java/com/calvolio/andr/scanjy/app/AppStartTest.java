package com.calvolio.andr.scanjy.app;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifestAndRoutesReachScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WDApp);
        assertEquals(WDApp.getInstance(), RuntimeEnvironment.getApplication());

        // The route tables that arouter-compiler generated are found without an APK.
        ARouter.getInstance().build("/user/loginv2").navigation();
        String started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName();
        assertEquals("com.calvolio.andr.user.login.UserLoginV2Activity", started);
    }
}
