package unnamed;

import com.solnonia.cointrader.fragment.WebFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /campaign.php reply for the game page: its campaigns fill the fragment's list.
 */
public class CampaignResponseListener extends TokenReplyCallback {
    public final WebFragment fragment;

    public CampaignResponseListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        fragment.arrayList.clear();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            fragment.arrayList.add(data.getJSONObject(i));
        }
    }
}
