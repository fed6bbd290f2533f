/*
 * Shared setup for the home-screen tests: each test starts with no recorded purchases, a saved
 * username, the stub backend running and HomeActivity fully created through Robolectric. The
 * helpers drive the UI by clicking and then draining the main looper, so work the click posted has
 * run before any assertion. list also polls until a layout has rows, because backend replies
 * arrive asynchronously. Purchases are cleared both before and after each test, so a buyPremium
 * call cannot carry over into the next test.
 */
package com.solnonia.cointrader.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.sun.net.httpserver.HttpServer;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.miriria.base.utils.JTools;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.solnonia.cointrader.TestBackend.waitFor;

import com.solnonia.cointrader.TestBackend;

/**
 * Starts the stub backend on the app's server_url port and HomeActivity as a registered user
 * ("alice" of the backend's data), and waits for the backend's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    /**
     * Started anew for every test and stopped in stopBackend; stop(0) closes it without waiting
     * for open exchanges.
     */
    protected HttpServer backend;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Before
    public void startHome() throws Exception {
        // The username is saved before the activity is built, so HomeActivity starts as a
        // registered user.
        BillingClient.clearPurchases();
        JTools.saveData("username", "alice", RuntimeEnvironment.getApplication());
        backend = TestBackend.start();
        // The backend is started first so the requests the activity sends during setup() reach it;
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void stopBackend() {
        BillingClient.clearPurchases();
        backend.stop(0);
    }

    /**
     * Idling the looper runs pending UI work, and waitFor then polls until at least one row
     * exists. The live layout is returned, so callers can keep waiting on it for a later row
     * count.
     */
    protected LinearLayout list(int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = home.findViewById(id);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once; idling then runs whatever it posted, such as a
     * fragment transaction, before the caller asserts.
     */
    protected void tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the offer of the premium dialog, which must be showing. */
    protected void pickOffer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no premium dialog", dialog != null && dialog.isShowing());
        // Item 0 is the dialog's first entry, the offer; idling lets the screen it opens take its
        // place.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A purchase the test records itself; the next resume finds it. */
    protected void buyPremium() {
        BillingClient.recordPurchase("premium_monthly", "subs");
        // The pause and resume cycle is what makes the activity look for purchases again and so
        // find the one just recorded.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
