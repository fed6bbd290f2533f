package unnamed;

import android.widget.Toast;

import com.solnonia.cointrader.fragment.WebFragment;

import org.json.JSONObject;

/**
 * The /game.php reply: on success the game page and its campaign list reload; on failure the
 * backend's message is shown.
 */
public class GameResponseListener extends TokenReplyCallback {
    public final WebFragment fragment;

    public GameResponseListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(JSONObject json) {
        WebFragment.reloadCampaigns(fragment);
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
