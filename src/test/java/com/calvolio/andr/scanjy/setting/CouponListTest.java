package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.scanjy.activity.setting.PoMyCouponActivity;
import com.calvolio.andr.scanjy.activity.setting.PoMyExpiredCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Test
    public void theListShowsTheUsersCoupons() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("cpn-pass1");
        assertTrue(account.logIn(d, "cpn-pass1"));
        // a member gets a 5 and a 10 coupon each month
        account.takeMemberCoupons(WDApplication.getInstance().getLoginUserId());

        d.launch(PoMyCouponActivity.class);
        d.waitMs(1000);

        String screen = d.screen();
        // The amounts are found as view texts; the screen dump is the failure message, so a miss
        // shows what was listed instead.
        assertNotNull(screen, d.find("5"));
        assertNotNull(screen, d.find("10"));
        // The empty tip is looked up by its resource text in the current locale; its absence shows
        // the list actually filled.
        assertNull("no empty-list tip", d.find(d.top().getString(com.calvolio.andr.scanjy.R.string.po_empty_coupon)));
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyList() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("cpn-pass1");
        assertTrue(account.logIn(d, "cpn-pass1"));
        StubAccount.spendCoupons(WDApplication.getInstance().getLoginUserId());

        d.launch(PoMyCouponActivity.class);
        d.waitMs(1000);

        // No tv_to_use view means no row offers a usable coupon.
        assertNull(d.screen(), d.find("tv_to_use"));
        assertNotNull(d.screen(), d.find(d.top().getString(com.calvolio.andr.scanjy.R.string.po_empty_coupon)));
    }

    @Test
    public void usedCouponsAreListedAmongTheUnavailableOnes() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("cpn-pass1");
        assertTrue(account.logIn(d, "cpn-pass1"));
        account.takeMemberCoupons(WDApplication.getInstance().getLoginUserId());
        // Spending after taking the member coupons marks those used too, so this list must show
        // the 5 and 10.
        StubAccount.spendCoupons(WDApplication.getInstance().getLoginUserId());

        d.launch(PoMyExpiredCouponActivity.class);
        d.waitMs(1000);

        String screen = d.screen();
        assertNotNull(screen, d.find("5"));
        assertNotNull(screen, d.find("10"));
        assertNull("no empty-list tip", d.find(d.top().getString(com.calvolio.andr.scanjy.R.string.po_empty_coupon)));
    }
}
