package com.solnonia.cointrader.wallet;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static com.solnonia.cointrader.wallet.WalletHome.*;
import static com.solnonia.cointrader.home.WebPagesTest.camera;
import static com.solnonia.cointrader.home.WebPagesTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebViewClient;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The game tab: its links post /game.php; the page's errors, calls, photos and permissions. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends WalletHome {
    private HomeActivity home;
    private WebFragment game;
    private WebViewClient client;

    @Before
    public void openGame() throws Exception {
        // Before each test the home screen is started, the game tab opened, and the fragment and
        // its WebViewClient kept for the tests.
        home = start();
        click(home.findViewById(android.R.id.content), R.id.btn_game);
        game = (WebFragment) shown(home);
        client = shadowOf(game.webView).getWebViewClient();
    }

    @Test
    public void siramWatersTheTreeAndReloadsPage() throws Exception {
        assertEquals("GAME", text(home.findViewById(android.R.id.content), R.id.txt_title));
        // The game page URL is the backend's game/index.html with a token query.
        assertTrue(game.LINK_URL.startsWith(BASE + "/game/index.html?token="));
        // true means the WebView does not load the link itself; the post to the backend then runs
        // asynchronously, so the test waits for the fragment's list to fill.
        assertTrue(client.shouldOverrideUrlLoading(game.webView, "siram://game?id=1"));
        waitFor(() -> !game.arrayList.isEmpty());
        assertEquals(game.LINK_URL, shadowOf(game.webView).getLastLoadedUrl());
        // Fetching the page straight from the stub shows that the watering was recorded on the
        // backend.
        try (InputStream page = new URL(game.LINK_URL).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Water 1/3"));
        }
    }

    @Test
    public void backendFailureShowsItsMessage() throws Exception {
        // Here the backend refuses the action, and its message is shown as a toast.
        client.shouldOverrideUrlLoading(game.webView, "apple://game?id=2");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No apple to pick yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageErrorsCallsPhotosAndPermissions() {
        WebResourceError offline = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        };
        View noInternet = game.rootView.findViewById(R.id.no_internet);
        // A failed subresource leaves no_internet hidden; the same error on the main frame shows
        // it.
        client.onReceivedError(game.webView, request("GET", false), offline);
        assertEquals(View.GONE, noInternet.getVisibility());
        client.onReceivedError(game.webView, request("GET", true), offline);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(game.webView, "tel:+10000000000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());

        WebChromeClient chrome = shadowOf(game.webView).getWebChromeClient();
        // Seeded true, so false shows the request from a non-backend origin was not granted the
        // camera.
        boolean[] granted = {true};
        chrome.onPermissionRequest(camera("https://ads.example", granted));
        assertFalse(granted[0]);

        final Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(game.webView, value -> chosen[0] = value, null);
        game.cameraPhotoPath = "file:/sdcard/Pictures/JPEG_2.jpg";
        // A RESULT_OK for request code 1 with no data hands the callback the saved camera photo
        // path as its only Uri.
        game.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[] {Uri.parse("file:/sdcard/Pictures/JPEG_2.jpg")}, chosen[0]);
    }
}
