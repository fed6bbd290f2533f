package com.solnonia.cointrader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

/** J21: the chart page and the web page's bridge, links and CORS preflight answer. */
public class WebPagesTest extends HomeTestBase {

    @Test
    public void theChartOpensWebActivity2WithTheToken() throws Exception {
        buyPremium();
        tap(R.id.btn_forex);
        list(R.id.mylist).getChildAt(1).findViewById(R.id.btn_chart).performClick();
        Intent chart = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), chart.getComponent().getClassName());
        Uri url = Uri.parse(WebActivity2.url);
        assertEquals("http://localhost:8765/chart.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("usdjpy", new JSONObject(JSecure.decrypt(url.getQueryParameter("token"))).getString("coin"));

        WebActivity2 page = Robolectric.buildActivity(WebActivity2.class, chart).setup().get();
        assertEquals(WebActivity2.url, shadowOf(page.webView).getLastLoadedUrl());
    }

    private static WebResourceRequest request(final String method) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost:8765/game.php"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void theWebPageAnswersItsLinksBridgeAndPreflight() throws Exception {
        WebActivity3.url = "http://localhost:8765/news.html?id=1";
        WebActivity3 page = Robolectric.buildActivity(WebActivity3.class).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertNotNull(web.getJavascriptInterface("android"));
        ((WebActivity3.WebAppInterface) web.getJavascriptInterface("Android")).scanQR();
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
        client.shouldOverrideUrlLoading(page.webView, "mailto:help@localhost");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(page.webView, "tel:+10000000000");
        assertEquals(Intent.ACTION_CALL, shadowOf(page).getNextStartedActivity().getAction());

        WebResourceResponse preflight = client.shouldInterceptRequest(page.webView, request("OPTIONS"));
        assertEquals(200, preflight.getStatusCode());
        assertEquals("GET, POST, DELETE, PUT, OPTIONS", preflight.getResponseHeaders().get("Access-Control-Allow-Methods"));
        assertNull(client.shouldInterceptRequest(page.webView, request("GET")));

        client.shouldOverrideUrlLoading(page.webView, "close://");
        assertTrue(page.isFinishing());
    }
}
