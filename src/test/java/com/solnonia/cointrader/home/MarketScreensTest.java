/*
 * Checks the rows each market tab draws from the stub backend and how they change once a purchase
 * is recorded. While the user is not premium, rates, percents, prices and ranks are replaced by
 * "???" masks; after buyPremium the same tabs show real values. The signals and news tabs also
 * have a tag strip in R.id.mytitle, and tapping a tag reloads the list for that tag alone. Rows
 * are read through HomeTestBase.list, with waitFor added wherever a reload replaces rows
 * asynchronously.
 */
package com.solnonia.cointrader.home;

import static com.solnonia.cointrader.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.WebActivity3;

import org.junit.Test;

/** Forex, signals, trend, market and news rows from the stub backend, masked unless premium. */
public class MarketScreensTest extends HomeTestBase {

    @Test
    public void forexRowsAreMaskedWhileNotPremium() throws Exception {
        // Forex is the first screen, so its rows load without any tap; the stub answers with three
        // of them.
        LinearLayout rows = list(R.id.mylist);
        assertEquals(3, rows.getChildCount());
        assertEquals("EURUSD", text(rows.getChildAt(0), R.id.txt_title));
        // The mask strings, spaces included, must match exactly.
        assertEquals("   ???   ", text(rows.getChildAt(0), R.id.txt_rate));
        assertEquals("???", text(rows.getChildAt(0), R.id.open_price));
        // A row without the premium remark shows its rate, nothing else.
        assertEquals("1.26880", text(rows.getChildAt(2), R.id.txt_rate));
        assertEquals(" ??? %", text(rows.getChildAt(2), R.id.txt_percent));
    }

    @Test
    public void aTagReloadsTheSignalsForIt() throws Exception {
        // Signals are gated, so the purchase comes first and the tap then opens the list without a
        // dialog.
        buyPremium();
        tap(R.id.btn_signal);
        LinearLayout rows = list(R.id.mylist);
        // list returns as soon as one row exists, so this waits for all three before reading the
        // first.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("BUY", text(rows.getChildAt(0), R.id.action));
        assertEquals("42500.0", text(rows.getChildAt(0), R.id.open_price));

        LinearLayout tags = list(R.id.mytitle);
        // Tapping the third tag reloads both lists; the wait requires one signal row and a redrawn
        // strip of three tags.
        tags.getChildAt(2).performClick();
        waitFor(() -> rows.getChildCount() == 1 && tags.getChildCount() == 3);
        assertEquals("XAUUSD", text(rows.getChildAt(0), R.id.txt_title));
        // The selected tag's label turns white.
        assertEquals(Color.WHITE, ((TextView) tags.getChildAt(2).findViewById(R.id.txt_title)).getCurrentTextColor());
    }

    @Test
    public void trendRowsShowMarketDataForPremium() throws Exception {
        buyPremium();
        tap(R.id.btn_market2);
        LinearLayout rows = list(R.id.mylist);
        // With the purchase recorded, the gated tab opens its screen titled "CRYPTO TREND" instead
        // of the premium dialog.
        assertEquals("CRYPTO TREND", text(home.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("BITCOIN", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("+2.38%", text(rows.getChildAt(0), R.id.txt_percent));
        // The market cap is shown as plain digits after "$", with no grouping separators.
        assertEquals("$842800000000", text(rows.getChildAt(0), R.id.txt_market_cap));
    }

    @Test
    public void marketRowsAreMaskedUntilPremium() throws Exception {
        tap(R.id.btn_market);
        LinearLayout rows = list(R.id.mylist);
        assertEquals("TETHER", text(rows.getChildAt(2), R.id.txt_title));
        assertEquals("   ???   ", text(rows.getChildAt(0), R.id.txt_percent));
        assertEquals("# ???", text(rows.getChildAt(0), R.id.txt_trading));

        buyPremium();
        // Tapping again after the purchase reloads the tab, because rows drawn before it keep
        // their masks.
        tap(R.id.btn_market);
        LinearLayout unmasked = list(R.id.mylist);
        assertEquals("-2.13%", text(unmasked.getChildAt(1), R.id.txt_percent));
        assertEquals("#1", text(unmasked.getChildAt(0), R.id.txt_trading));
    }

    @Test
    public void newsIsATeaserUntilPremiumThenMoreOpensTheStory() throws Exception {
        tap(R.id.btn_news);
        LinearLayout rows = list(R.id.mylist);
        // Non-premium news rows show a title and description cut short with "...".
        assertEquals("Bitcoin holds above 43k...", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("Buyers defend the ...", text(rows.getChildAt(0), R.id.txt_desc));
        rows.getChildAt(0).findViewById(R.id.btn_more).performClick();
        // The More button is gated too, so it raises the premium dialog, which must be showing for
        // pickOffer to pass.
        pickOffer();

        buyPremium();
        tap(R.id.btn_news);
        LinearLayout news = list(R.id.mylist);
        // After the purchase the news list has three stories; the second tag then narrows it to
        // one story while the strip keeps two tags.
        waitFor(() -> news.getChildCount() == 3);
        LinearLayout tags = list(R.id.mytitle);
        tags.getChildAt(1).performClick();
        waitFor(() -> news.getChildCount() == 1 && tags.getChildCount() == 2);
        assertEquals("Ethereum fees fall", text(news.getChildAt(0), R.id.txt_title));
        assertEquals("Layer 2 traffic keeps growing.", text(news.getChildAt(0), R.id.txt_desc));
        news.getChildAt(0).findViewById(R.id.btn_more).performClick();
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity3.class.getName(), story.getComponent().getClassName());
        // The story opens WebActivity3 with its static url set to the backend's news page for id
        // 2, and no JSON payload is passed.
        assertEquals("http://localhost:8765/news.html?id=2", WebActivity3.url);
        assertNull(WebActivity3.jsonObject);
    }
}
