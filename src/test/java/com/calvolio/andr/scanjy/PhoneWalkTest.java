package com.calvolio.andr.scanjy;

import android.view.View;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.course.interestlearn.QuizInterestLearnActivity;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.accsplash.UserLoginSelectActivity;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertTrue;

/**
 * The way in from the start on a phone of 360 by 740 dp, laid out and drawn as on a device, by
 * touch alone: each control tapped has a size, lies whole on the screen and takes the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void theWayInFromTheStartTakesTouches() {
        AppServer.start();
        d.launch(AccSplashsActivity.class);
        d.tap("tv_yes");
        d.tap("tv_confirm");
        assertTrue(d.screen(), d.await(5000, () -> d.top() instanceof UserLoginSelectActivity));
        d.tap("tv_skip");
        assertTrue(d.screen(), d.top() instanceof UserLoginV2Activity);
        d.tap("cb_private_policy");
        assertTrue(d.screen(), d.await(3000, () -> d.find("img_wechat") != null));
        AppDriver.pause();
        d.tap("img_wechat");
        assertTrue(d.screen(), d.await(8000, () -> d.top() instanceof UserGradeSelectActivity && d.find("三年级") != null));
        d.tap("三年级");
        AppDriver.pause();
        d.tap("tv_submit");
        // The first visit's guide over the scan button, then the new account's coupons, which
        // come as a message while the guide shows.
        assertTrue(d.screen(), d.await(8000, () -> d.top() instanceof MainActivity && d.find("img_mask_cancel") != null
                && WDAppConfigsInfo.getInstance().getRegisterCouponMessage() != null));
        d.tap("img_mask_cancel");
        assertTrue(d.screen(), d.await(3000, () -> d.find("img_cancel") != null));
        d.tap("img_cancel");
        AppDriver.pause();
        d.tap("rela_bottom_2");
        // The Study tab's own guide on the first visit.
        assertTrue(d.screen(), d.await(3000, () -> d.find("img_mask_cancel") != null));
        d.tap("img_mask_cancel");
        for (String tab : new String[] {"rela_bottom_3", "rela_bottom_1"}) {
            AppDriver.pause();
            d.tap(tab);
            assertTrue(d.screen(), d.find(tab.replace("rela", "img")).isSelected());
        }
        // A recommended book, then the mark of its first lesson that can be learned.
        AppDriver.pause();
        d.tap("Sunny English 3A");
        assertTrue(d.screen(), d.await(3000, () -> d.top() instanceof QuizBookDetailsV2Activity && d.find("tv_learnable") != null));
        AppDriver.pause();
        d.tap("tv_learnable");
        assertTrue(d.screen(), d.await(3000, () -> d.top() instanceof QuizInterestLearnActivity));
    }
}
