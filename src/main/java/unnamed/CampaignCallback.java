/*
 * Rebuilds the home screen's campaigns container from the decrypted reply, with one TextView
 * holding each campaign's title.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /campaign.php reply to HomeFragment.loadCampaigns: a line for each campaign on the home
 * screen.
 */
public class CampaignCallback extends TokenReplyCallback {
    public final HomeFragment sender;

    public CampaignCallback(HomeFragment sender) {
        this.sender = sender;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        LinearLayout list = sender.view.findViewById(R.id.campaigns);
        // Clearing first keeps a repeated load from stacking old lines. An empty data array leaves
        // the list empty.
        list.removeAllViews();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            TextView line = new TextView(sender.getContext());
            // A campaign without a title throws a JSONException, which TokenReplyCallback catches
            // and logs. The lines added before it stay.
            line.setText(data.getJSONObject(i).getString("title"));
            list.addView(line);
        }
    }
}
