package unnamed;

import com.solnonia.cointrader.fragment.SubscriptionFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /subscription.php reply: each product of its data goes to the fragment's productInfo.
 */
public class SubscriptionResponseHandler extends TokenReplyCallback {
    public final SubscriptionFragment fragment;

    public SubscriptionResponseHandler(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            fragment.productInfo(data.getJSONObject(i));
        }
    }
}
