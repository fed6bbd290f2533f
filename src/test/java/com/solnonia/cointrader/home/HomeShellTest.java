/*
 * Checks the screen HomeActivity opens on and how its tab bar behaves: which fragment fills the
 * frame layout, the title text, and which tab label is highlighted. It also checks that a gated
 * tab first raises the premium dialog and only then shows the subscription screen. Every test runs
 * on the activity and stub backend that HomeTestBase starts, with no purchase recorded, so the
 * user is never premium here.
 */
package com.solnonia.cointrader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.ForexFragment;
import com.solnonia.cointrader.fragment.MarketFragment;
import com.solnonia.cointrader.fragment.NewsFragment;
import com.solnonia.cointrader.fragment.SubscriptionFragment;

import org.junit.Test;

/** The home shell's first screen, tabs, premium gate and version label. */
public class HomeShellTest extends HomeTestBase {

    /**
     * The fragment that currently fills the frame layout, whichever tab or dialog put it there.
     */
    private Object shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * A tab counts as selected when its label's text color equals the resolved colorPrimary, so
     * the comparison is between color values and not resource ids.
     */
    private boolean highlighted(int label) {
        return ((TextView) home.findViewById(label)).getCurrentTextColor() == home.getColor(R.color.colorPrimary);
    }

    @Test
    public void firstScreenIsForexAndGatedTabsOfferTheSubscription() throws Exception {
        // Waiting for the forex rows makes sure the first load has finished before the header and
        // labels are read.
        list(R.id.mylist);
        assertTrue(shown() instanceof ForexFragment);
        assertEquals("FOREX", text(home.getWindow().getDecorView(), R.id.txt_title));
        assertTrue(highlighted(R.id.txt_forex));
        // No purchase is recorded in setup, so the user is not premium and the ad strip stays
        // visible.
        assertFalse(HomeActivity.isActive);
        assertEquals(View.VISIBLE, home.findViewById(R.id.show_ads).getVisibility());
        // The expected label is "V " plus the versionName read from the package manager, so the
        // assertion follows whatever version the build carries.
        assertEquals("V " + home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName,
                text(home.getWindow().getDecorView(), R.id.txt_version));

        // For a non-premium user this tab opens the premium dialog instead of its screen; picking
        // the offer swaps the frame to SubscriptionFragment.
        tap(R.id.btn_market2);
        pickOffer();
        assertTrue(shown() instanceof SubscriptionFragment);
        assertEquals("SUBSCRIPTION", text(home.getWindow().getDecorView(), R.id.txt_title));
    }

    @Test
    public void freeTabsLoadTheirScreenAndHighlightTheirTab() {
        // The news and market tabs are free, so each tap replaces the frame directly with no
        // dialog and moves the highlight off the previous label.
        tap(R.id.btn_news);
        assertTrue(shown() instanceof NewsFragment);
        assertEquals("NEWS", text(home.getWindow().getDecorView(), R.id.txt_title));
        assertTrue(highlighted(R.id.txt_news));
        assertFalse(highlighted(R.id.txt_forex));

        tap(R.id.btn_market);
        assertTrue(shown() instanceof MarketFragment);
        assertEquals("TREND", text(home.getWindow().getDecorView(), R.id.txt_title));
        assertTrue(highlighted(R.id.txt_market));
        assertFalse(highlighted(R.id.txt_news));
    }
}
