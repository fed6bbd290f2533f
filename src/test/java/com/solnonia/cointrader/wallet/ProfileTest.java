/*
 * Robolectric tests for the profile screen and the screens it leads to, run against the stub
 * backend that WalletHome starts once per class. Before each test the profile fragment is opened
 * from the home activity and its view is kept, so later taps on that view reach its buttons. Each
 * test then taps through, takes the fragment now in the frame layout, and checks its texts,
 * colours or loaded URL. Lists filled from backend replies are checked only after waitFor sees
 * their row count.
 */
package com.solnonia.cointrader.wallet;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static com.solnonia.cointrader.wallet.WalletHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.AboutUsFragment;
import com.solnonia.cointrader.fragment.HistoryFragment;
import com.solnonia.cointrader.fragment.SubscriptionFragment;
import com.solnonia.cointrader.fragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile, my network, history and contact us. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends WalletHome {
    /**
     * Home activity built by WalletHome.start() for the current test.
     */
    private HomeActivity home;
    /**
     * View of the profile fragment opened in openProfile; tests keep tapping its buttons even
     * after other fragments replace it in the frame.
     */
    private View profile;

    @Before
    public void openProfile() throws Exception {
        home = start();
        // The profile button lives on the activity, not inside any fragment, so it is looked up
        // from the content root.
        click(home.findViewById(android.R.id.content), R.id.btn_profile);
        profile = shown(home).getView();
    }

    /**
     * Reads the title from the activity's content root, so it shows whatever title the fragment
     * now in front has set.
     */
    private String title() {
        return text(home.findViewById(android.R.id.content), R.id.txt_title);
    }

    @Test
    public void profileButtonsOpenTheirScreens() {
        // The wallet_address field on the profile holds the signed-in username saved by start(),
        // not a wallet address.
        assertEquals("alice", text(profile, R.id.wallet_address));
        click(profile, R.id.btn_history);
        assertTrue(shown(home) instanceof HistoryFragment);
        click(profile, R.id.btn_contact);
        assertTrue(shown(home) instanceof AboutUsFragment);
        // The contact button shows AboutUsFragment and sets the title to CONTACT US.
        assertEquals("CONTACT US", title());
        click(profile, R.id.btn_subscription);
        assertTrue(shown(home) instanceof SubscriptionFragment);
    }

    @Test
    public void networkListsTheMembersAliceReferred() throws Exception {
        // The member button is looked up from the activity root rather than from the profile view.
        click(home.findViewById(android.R.id.content), R.id.btn_member);
        LinearLayout rows = shown(home).getView().findViewById(R.id.mylist);
        // waitFor holds back the checks until the backend's two referred members are listed as
        // rows.
        waitFor(() -> rows.getChildCount() == 2);
        // Each row shows the member's name in txt_title and a second value in txt_amount.
        assertEquals("bob", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("CAROL3", text(rows.getChildAt(1), R.id.txt_amount));
    }

    @Test
    public void historyRowsAreGreenOrRed() throws Exception {
        click(profile, R.id.btn_history);
        LinearLayout rows = shown(home).getView().findViewById(R.id.mylist);
        waitFor(() -> rows.getChildCount() == 2);
        // The first row is a payment and the second an incoming amount; the checks below compare
        // their full ARGB text colours.
        TextView paid = rows.getChildAt(0).findViewById(R.id.txt_amount), got = rows.getChildAt(1).findViewById(R.id.txt_amount);
        assertEquals("USD -9.99", paid.getText().toString());
        // A negative amount such as USD -9.99 gets one colour and the incoming row another, which
        // is what the test name calls red and green.
        assertEquals(0xFFFE0603, paid.getCurrentTextColor());
        assertEquals("Red packet", text(rows.getChildAt(1), R.id.txt_title));
        assertEquals(0xFF85C229, got.getCurrentTextColor());
    }

    @Test
    public void helpOpensHelplinePage() {
        click(profile, R.id.btn_contact);
        // The help button sits inside the contact fragment's view, so it is found there rather
        // than on the profile.
        click(shown(home).getView(), R.id.btn_help);
        WebFragment page = (WebFragment) shown(home);
        assertEquals("HELPLINE", title());
        // The helpline page is BASE plus /help.php, read from the fragment's webView through
        // Robolectric's shadow.
        assertEquals(BASE + "/help.php", shadowOf(page.webView).getLastLoadedUrl());
    }
}
