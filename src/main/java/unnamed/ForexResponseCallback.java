package unnamed;

import com.solnonia.cointrader.fragment.ForexFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /forex.php reply: a forex row for each item of its data.
 */
public class ForexResponseCallback extends TokenReplyCallback {
    public final ForexFragment fragment;

    public ForexResponseCallback(ForexFragment fragment) {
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
