/*
 * Robolectric tests for the wallet home fragment and the account details screen it opens. Before
 * each test the home button is tapped and the fragment's wallet list is kept. The first test
 * checks the rows built from HomeActivity.walletList at once, then waits for the balances, red
 * packet text and campaigns that arrive from the stub backend. The second taps a row and builds
 * the activity from the intent that row started, checking that it shows the same wallet.
 */
package com.solnonia.cointrader.wallet;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static com.solnonia.cointrader.wallet.WalletHome.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.cointrader.AcountDetailsActivity;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet home and the account details. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest extends WalletHome {
    private HomeActivity home;
    private HomeFragment fragment;
    /**
     * The wallet list container; it holds one row per entry in HomeActivity.walletList.
     */
    private LinearLayout rows;

    @Before
    public void openHome() throws Exception {
        home = start();
        click(home.findViewById(android.R.id.content), R.id.btn_home);
        // The cast assumes the home button put a HomeFragment in the frame; any other fragment
        // fails here.
        fragment = (HomeFragment) shown(home);
        rows = fragment.view.findViewById(R.id.mylist);
    }

    @Test
    public void rowsShowBackendBalancesThenRedPacketAndCampaigns() throws Exception {
        // The header shows the username in wallet_address and the refer code behind a fixed Refer
        // Code: prefix.
        assertEquals("alice", text(fragment.view, R.id.wallet_address));
        assertEquals("Refer Code: ALICE7", text(fragment.view, R.id.refer_code));
        // Rows exist as soon as the fragment is shown, one per wallet, before any balance has come
        // back.
        assertEquals(2, rows.getChildCount());
        // The red packet line and both amounts start empty and are filled by backend replies, so
        // the test waits until all three have text.
        waitFor(() -> text(fragment.view, R.id.show_redpacket).length() > 0
                && text(rows.getChildAt(0), R.id.txt_amount).length() > 0
                && text(rows.getChildAt(1), R.id.txt_amount).length() > 0);
        // Rows follow walletList order: Bitcoin first, Ethereum second.
        assertEquals("Bitcoin", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("0xa11ce00000000000000000000000000000000001", text(rows.getChildAt(1), R.id.txt_address));
        assertEquals("0.25", text(rows.getChildAt(0), R.id.txt_amount));
        assertEquals("1.5", text(rows.getChildAt(1), R.id.txt_amount));
        // 0.25 BTC and 1.5 ETH are worth more than the top tier's 1000 USD
        assertEquals("You opened a red packet of 5.00 USDT", text(fragment.view, R.id.show_redpacket));
        // Campaigns are filled separately, so their count needs its own wait.
        LinearLayout campaigns = fragment.view.findViewById(R.id.campaigns);
        waitFor(() -> campaigns.getChildCount() == 2);
        assertEquals("Welcome red packet", ((TextView) campaigns.getChildAt(0)).getText().toString());
    }

    @Test
    public void rowOpensDetailsOfItsWallet() {
        // Tapping the second row should start the details activity for the Ethereum wallet.
        rows.getChildAt(1).performClick();
        // Robolectric does not launch the started activity by itself; the test takes the recorded
        // intent and builds the activity from it.
        Intent started = shadowOf(home).getNextStartedActivity();
        AcountDetailsActivity details = Robolectric.buildActivity(AcountDetailsActivity.class, started).setup().get();
        // The details screen must read its title, currency and address from that intent, so all
        // three match the second wallet.
        assertEquals("Ethereum", text(details.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("ETH", text(details.getWindow().getDecorView(), R.id.txt_currency));
        assertEquals("0xa11ce00000000000000000000000000000000001", text(details.getWindow().getDecorView(), R.id.txt_address));
    }
}
