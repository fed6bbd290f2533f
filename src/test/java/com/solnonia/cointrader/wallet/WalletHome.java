/*
 * Shared setup for the wallet tests: a stub backend that lives for one test class, a signed-in
 * user with two wallets placed in HomeActivity's static fields, and small helpers for tapping,
 * reading texts and finding the fragment in front. Subclasses call start() in their @Before
 * method, then use click, shown and text to move through the screens.
 */
package com.solnonia.cointrader.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.json.JSONObject;
import org.miriria.base.utils.JTools;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import com.solnonia.cointrader.TestBackend;

/** Shared by the wallet tests: the stub backend on server_url's port, alice signed in, HomeActivity, waiting for replies. */
abstract class WalletHome {
    /**
     * Address of the stub backend; the URLs the tests expect, such as the help page, are built on
     * it.
     */
    static final String BASE = "http://localhost:8765";
    /**
     * Held in a static field so one server serves every test of a class and is stopped once after
     * them.
     */
    static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        // stop(0) closes the server with no delay; nulling the field lets the next class start a
        // fresh one.
        backend.stop(0);
        backend = null;
    }

    /** Alice signed in with her two wallets, and the home screen. */
    static HomeActivity start() throws Exception {
        // Stores the username through JTools so screens that load it find a signed-in user.
        JTools.saveData("username", "alice", RuntimeEnvironment.getApplication());
        // These static fields are assigned before the activity is built, so the data is in place
        // when setup() runs its lifecycle.
        HomeActivity.walletList = new JSONArray()
                .put(wallet("Bitcoin", "BTC", "1AliceBtcAddr1111111111111111111"))
                .put(wallet("Ethereum", "ETH", "0xa11ce00000000000000000000000000000000001"));
        HomeActivity.userProfile = new JSONObject().put("username", "alice").put("refercode", "ALICE7");
        HomeActivity.gameUrl = BASE + "/game/index.html";
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static JSONObject wallet(String name, String currency, String address) throws Exception {
        // Each wallet carries an icon path built from the lower-cased currency, so BTC gives
        // /icons/btc.png, plus the same username and refer code as the profile.
        return new JSONObject().put("name", name).put("currency", currency).put("address", address)
                .put("icon_url", "/icons/" + currency.toLowerCase() + ".png").put("username", "alice").put("refercode", "ALICE7");
    }

    static void click(View root, int id) {
        // Throws NullPointerException if the id is not under root.
        root.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as fragment transactions,
        // before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(HomeActivity home) {
        // The fragment now in front is whichever one sits in the frameLayout container.
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String text(View root, int id) {
        // The view must be a TextView; any other view fails with ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
