package unnamed;

import com.solnonia.cointrader.fragment.TrendFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /trend.php reply: a coin row for each item of its data.
 */
public class TrendResponseListener extends TokenReplyCallback {
    public final TrendFragment fragment;

    public TrendResponseListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            fragment.addToken(data.getJSONObject(i));
        }
    }
}
