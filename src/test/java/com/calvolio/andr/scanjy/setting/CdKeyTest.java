/*
 * Redeems a card key from the coupon list and checks the wallet on the server. The first use
 * returns to the coupon list and credits 500 coins. A second use of the same key keeps the key
 * screen open with the server's refusal and leaves the balance at 500.
 */
package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.setting.PoMyCouponActivity;
import com.calvolio.andr.scanjy.activity.setting.PoUseCDkeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CdKeyTest {

    @Test
    public void aCardKeyIsRedeemedOnceFromTheCouponList() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("key-pass1");
        assertTrue(account.logIn(d, "key-pass1"));
        String key = StubAccount.cardKey("coins");

        d.launch(PoMyCouponActivity.class);
        // The entry is found by the text of the wd_cdkey string resource, so it follows the active
        // locale.
        d.click(d.top().getString(R.string.wd_cdkey));
        assertEquals(PoUseCDkeyActivity.class, d.top().getClass());
        d.type("et_cdkey", key);
        d.click("tv_convert");
        d.waitMs(1000);

        assertEquals("back on the coupon list", PoMyCouponActivity.class, d.top().getClass());
        // walletCoins asks the server with the fixture's own session, so this checks the server's
        // balance, not what the app shows.
        assertEquals("500", account.walletCoins());

        // the same key a second time is refused and the screen stays
        d.click(d.top().getString(R.string.wd_cdkey));
        d.type("et_cdkey", key);
        d.click("tv_convert");
        d.waitMs(1000);
        assertEquals(PoUseCDkeyActivity.class, d.top().getClass());
        String screen = d.screen();
        assertTrue(screen, screen.contains("already been used"));
        assertEquals("500", account.walletCoins());
    }
}
