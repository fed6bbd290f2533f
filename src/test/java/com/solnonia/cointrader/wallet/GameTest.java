package com.solnonia.cointrader.wallet;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static com.solnonia.cointrader.wallet.WalletHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** J20 game tab: its links post /game.php. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends WalletHome {
    private HomeActivity home;
    private WebFragment game;
    private WebViewClient client;

    @Before
    public void openGame() throws Exception {
        home = start();
        click(home.findViewById(android.R.id.content), R.id.btn_game);
        game = (WebFragment) shown(home);
        client = shadowOf(game.webView).getWebViewClient();
    }

    @Test
    public void siramWatersTheTreeAndReloadsPage() throws Exception {
        assertEquals("GAME", text(home.findViewById(android.R.id.content), R.id.txt_title));
        assertTrue(game.LINK_URL.startsWith(BASE + "/game/index.html?token="));
        assertTrue(client.shouldOverrideUrlLoading(game.webView, "siram://game?id=1"));
        waitFor(() -> !game.arrayList.isEmpty());
        assertEquals(game.LINK_URL, shadowOf(game.webView).getLastLoadedUrl());
        try (InputStream page = new URL(game.LINK_URL).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Water 1/3"));
        }
    }

    @Test
    public void backendFailureShowsItsMessage() throws Exception {
        client.shouldOverrideUrlLoading(game.webView, "apple://game?id=2");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No apple to pick yet", ShadowToast.getTextOfLatestToast());
    }
}
