/*
 * Puts the decrypted red packet message into the home screen's text view.
 */
package unnamed;

import android.widget.TextView;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.HomeFragment;

import org.json.JSONObject;

/**
 * The /redpacket.php reply, shown in the home screen's red packet.
 */
public class RedPacketCallback extends TokenReplyCallback {
    public final HomeFragment sender;

    public RedPacketCallback(HomeFragment sender) {
        this.sender = sender;
    }

    /**
     * A reply without a message throws a JSONException, which TokenReplyCallback catches and logs,
     * so the old text stays.
     */
    @Override
    public void onReply(JSONObject json) throws Exception {
        ((TextView) sender.view.findViewById(R.id.show_redpacket)).setText(json.getString("message"));
    }
}
