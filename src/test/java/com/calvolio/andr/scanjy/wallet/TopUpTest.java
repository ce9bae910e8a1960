/*
 * Starts a wallet top-up of 60 and checks that it ends in the failure text with the server wallet
 * still at "0" coins. This shows that a top-up with no payment credits nothing.
 */
package com.calvolio.andr.scanjy.wallet;

import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.wallet.PoWalletActivity;
import com.calvolio.andr.scanjy.activity.wallet.topup.WalletTopUpActivity;
import com.calvolio.andr.scanjy.setting.StubAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppDriver;
import apphost.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Test
    public void aTopUpEndsUnpaid() throws Exception {
        AppServer.start();
        AppDriver d = new AppDriver();
        StubAccount account = StubAccount.signUp("top-pass1");
        assertTrue(account.logIn(d, "top-pass1"));

        d.launch(PoWalletActivity.class);
        d.waitMs(1000);
        // The same tv_topup id opens the top-up screen here and submits the order after the amount
        // is picked.
        d.click("tv_topup");
        assertEquals(WalletTopUpActivity.class, d.top().getClass());
        d.waitMs(1000);
        // The amount option is clicked by its text, after a wait so the options have loaded.
        d.click("60");
        d.click("tv_topup");
        d.waitMs(1000);

        String screen = d.screen();
        assertTrue(screen, screen.contains(d.top().getString(R.string.topup_failed)));
        // walletCoins returns the server's figure as a string, so it is compared with "0".
        assertEquals("nothing was paid", "0", account.walletCoins());
    }
}
