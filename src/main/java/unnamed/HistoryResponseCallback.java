/*
 * Hands each item of the decrypted history reply to the fragment as a row.
 */
package unnamed;

import com.solnonia.cointrader.fragment.HistoryFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /history.php reply: a history row for each item of its data.
 */
public class HistoryResponseCallback extends TokenReplyCallback {
    public final HistoryFragment fragment;

    public HistoryResponseCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        // Nothing is cleared first, so each reply adds to the fragment's rows. A reply without a
        // data array throws, and TokenReplyCallback logs the error.
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            fragment.addItem(data.getJSONObject(i));
        }
    }
}
