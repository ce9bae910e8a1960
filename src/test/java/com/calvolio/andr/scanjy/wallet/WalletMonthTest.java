/*
 * Picks a past month from the wallet's month list and checks that the list closes, the month label
 * reads "2000-01" and the month's figures view is shown.
 */
package com.calvolio.andr.scanjy.wallet;

import android.widget.TextView;

import com.calvolio.andr.scanjy.activity.wallet.PoWalletActivity;
import com.calvolio.andr.scanjy.setting.StubAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletMonthTest {

    @Test
    public void anEarlierMonthIsPickedFromTheMonthList() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("month-pass1");
        assertTrue(account.logIn(d, "month-pass1"));

        d.launch(PoWalletActivity.class);
        d.waitMs(1000);
        // Tapping the month row opens the month list, whose entries are clicked by their "yyyy-MM"
        // text.
        d.click("rela_mouth");
        d.click("2000-01");
        d.waitMs(1000);

        // Picking a month must close the list; an open dialog here would mean the pick was
        // ignored.
        assertNull(d.screen(), d.dialog());
        assertEquals(d.screen(), "2000-01", ((TextView) d.find("tv_mouth")).getText().toString());
        // The figures view is only asserted present, not its numbers, since a new account has no
        // entries for that month.
        assertNotNull("the month's figures are not shown:\n" + d.screen(), d.find("ll_income_play"));
    }
}
