/*
 * Checks the two web pages: WebActivity2 shows the chart for a forex row, and WebActivity3 shows a
 * page whose bridge, links, CORS preflight, permissions, retry and file chooser are driven through
 * Robolectric's ShadowWebView. The tests call the WebViewClient and WebChromeClient directly and
 * read the intents the activity starts. Two public factories build fake WebView requests, one for
 * game.php and one for a camera permission request, and GameTest reuses both.
 */
package com.solnonia.cointrader.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.WebActivity2;
import com.solnonia.cointrader.WebActivity3;
import com.solnonia.cointrader.utils.JSecure;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The chart page and the web page's bridge, links and CORS preflight answer. */
public class WebPagesTest extends HomeTestBase {

    @Test
    public void theChartOpensWebActivity2WithTheToken() throws Exception {
        // Chart buttons are usable only for premium users, so the purchase comes first.
        buyPremium();
        tap(R.id.btn_forex);
        list(R.id.mylist).getChildAt(1).findViewById(R.id.btn_chart).performClick();
        Intent chart = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), chart.getComponent().getClassName());
        // The chart URL is chart.php with a single token query; the token decrypts through JSecure
        // to JSON naming the coin of the clicked second row, usdjpy.
        Uri url = Uri.parse(WebActivity2.url);
        assertEquals("http://localhost:8765/chart.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("usdjpy", new JSONObject(JSecure.decrypt(url.getQueryParameter("token"))).getString("coin"));

        // WebActivity2 is built from the very intent the home screen started, and its WebView must
        // load exactly the static url.
        WebActivity2 page = Robolectric.buildActivity(WebActivity2.class, chart).setup().get();
        assertEquals(WebActivity2.url, shadowOf(page.webView).getLastLoadedUrl());
    }

    /** A request for the backend's game.php; also used by the game page's test. */
    public static WebResourceRequest request(final String method, final boolean mainFrame) {
        // Only the HTTP method and the main-frame flag vary; the URL is fixed to the backend's
        // game.php and the header map is empty.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost:8765/game.php"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A page at origin asking for the camera; granted[0] records the answer. */
    public static PermissionRequest camera(final String origin, final boolean[] granted) {
        // grant records true only when exactly one resource is granted, and deny records false. If
        // neither is called the value stays as it was, so callers seed it with the opposite of
        // what they expect.
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources.length == 1; }
            public void deny() { granted[0] = false; }
        };
    }

    @Test
    public void theWebPageAnswersItsLinksBridgeAndPreflight() throws Exception {
        // The url is static, so it has to be set before the activity is built for onCreate to load
        // it.
        WebActivity3.url = "http://localhost:8765/news.html?id=1";
        WebActivity3 page = Robolectric.buildActivity(WebActivity3.class).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertNotNull(web.getJavascriptInterface("android"));
        ((WebActivity3.WebAppInterface) web.getJavascriptInterface("Android")).scanQR();
        // scanQR starts the ZXing scan intent, and the SCAN_RESULT extra of its result ends up in
        // scannedContents.
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1BobBtcAddr"));
        assertEquals("1BobBtcAddr", page.scannedContents);

        final Uri[] chosen = new Uri[1];
        web.getWebChromeClient().onShowFileChooser(page.webView, value -> chosen[0] = value[0], null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        assertEquals(Uri.parse("content://photos/1"), chosen[0]);

        WebViewClient client = web.getWebViewClient();
        // mailto and tel links are handed to SENDTO and DIAL intents instead of being loaded in
        // the page.
        client.shouldOverrideUrlLoading(page.webView, "mailto:help@localhost");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(page.webView, "tel:+10000000000");
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());

        // An OPTIONS preflight is answered in the app with status 200 and the allowed methods. A
        // GET returns null, which leaves the WebView to fetch the resource itself.
        WebResourceResponse preflight = client.shouldInterceptRequest(page.webView, request("OPTIONS", false));
        assertEquals(200, preflight.getStatusCode());
        assertEquals("GET, POST, DELETE, PUT, OPTIONS", preflight.getResponseHeaders().get("Access-Control-Allow-Methods"));
        assertNull(client.shouldInterceptRequest(page.webView, request("GET", false)));

        client.shouldOverrideUrlLoading(page.webView, "close://");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWebPageKeepsItsRetryCameraPhotoAndBackendOnlyPermissions() {
        WebActivity3.url = "http://localhost:8765/news.html?id=1";
        WebActivity3 page = Robolectric.buildActivity(WebActivity3.class).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        // Seeded false, so true can only come from the page's grant of the single camera resource.
        boolean[] granted = {false};
        web.getWebChromeClient().onPermissionRequest(camera("http://localhost:8765", granted));
        assertTrue(granted[0]);
        // granted[0] is still true from the backend origin, so false here shows this request from
        // another host on the same port was answered without granting the camera.
        web.getWebChromeClient().onPermissionRequest(camera("http://ads.example:8765", granted));
        assertFalse(granted[0]);

        // Error code -2 with the page's own URL shows the no_internet view while the activity
        // stays open.
        web.getWebViewClient().onReceivedError(page.webView, -2, "net::ERR_INTERNET_DISCONNECTED", WebActivity3.url);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_internet).getVisibility());
        // Loading about:blank first means the later URL check can only pass if the retry reloaded
        // the page's url.
        page.webView.loadUrl("about:blank");
        page.findViewById(R.id.btn_retry).performClick();
        assertEquals(WebActivity3.url, web.getLastLoadedUrl());

        final Uri[][] chosen = new Uri[1][];
        web.getWebChromeClient().onShowFileChooser(page.webView, value -> chosen[0] = value, null);
        // The static photo path stands in for a photo the camera saved; a RESULT_OK with no data
        // then hands the callback that path as its only Uri.
        WebActivity3.mCameraPhotoPath = "file:/sdcard/Pictures/JPEG_1.jpg";
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[] {Uri.parse("file:/sdcard/Pictures/JPEG_1.jpg")}, chosen[0]);
    }
}
