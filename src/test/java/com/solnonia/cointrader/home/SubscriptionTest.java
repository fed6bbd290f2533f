/*
 * Checks the subscription screen and how a purchase turns the user premium. The first test reaches
 * the screen through the premium dialog, reads the product rows the backend sends, and clicks
 * subscribe with no purchase recorded, which fails. The second test records a purchase straight
 * into BillingClient and shows that the next pause and resume flips HomeActivity.isActive and
 * removes the gates, tips and ads.
 */
package com.solnonia.cointrader.home;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.appevents.AppEventsLogger;
import com.android.billingclient.api.BillingClient;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen's products and purchase; a recorded purchase makes the user premium. */
public class SubscriptionTest extends HomeTestBase {

    @Test
    public void productsAreListedAndSubscribeFailsWithoutAPurchase() throws Exception {
        // Forex is gated for this user, so the tap raises the dialog and picking its offer opens
        // the subscription screen.
        tap(R.id.btn_forex);
        pickOffer();
        LinearLayout rows = list(R.id.mylist);
        // The stub offers two products; the second is the yearly plan at 89.99 USD.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Premium monthly", text(rows.getChildAt(0), R.id.product_info));
        assertEquals("USD", text(rows.getChildAt(1), R.id.total_unit));
        assertEquals("89.99", text(rows.getChildAt(1), R.id.total_fee));
        assertEquals("per year", text(rows.getChildAt(1), R.id.txt_unit));

        // Clearing the toasts and logged events first means the assertions see only what this
        // click produced.
        ShadowToast.reset();
        AppEventsLogger.events.clear();
        rows.getChildAt(0).findViewById(R.id.btn_subs).performClick();
        // The failure is reported asynchronously, so the test waits for the toast; with no
        // purchase recorded the subscription cannot succeed.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Failed Subscribed", ShadowToast.getTextOfLatestToast());
        // An app event naming the product is logged even though the purchase fails.
        assertTrue(AppEventsLogger.events.get(0).contains("premium_monthly"));
        assertFalse(HomeActivity.isActive);
    }

    @Test
    public void aRecordedPurchaseMakesTheUserPremiumOnResume() throws Exception {
        tap(R.id.btn_market);
        list(R.id.mylist);
        // The purchase is recorded without the dialog, and isActive stays false until the activity
        // resumes.
        BillingClient.recordPurchase("premium_monthly", "subs");
        assertFalse(HomeActivity.isActive);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeActivity.isActive);
        assertEquals(View.GONE, home.findViewById(R.id.show_subscribe_tips).getVisibility());

        // The forex tab is no longer gated and draws its rows without masks.
        tap(R.id.btn_forex);
        LinearLayout rows = list(R.id.mylist);
        assertEquals("1.08930", text(rows.getChildAt(0), R.id.txt_rate));
        assertEquals("Above the weekly pivot", text(rows.getChildAt(0), R.id.msg));
        assertEquals(View.GONE, home.findViewById(R.id.show_ads).getVisibility());
    }
}
