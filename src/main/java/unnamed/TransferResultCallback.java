package unnamed;

import android.view.View;
import android.widget.TextView;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.fragment.HomeFragment;

import org.json.JSONObject;

/**
 * The balance callback's reply: shows the balance in the wallet's row and adds its value to the
 * estimated total; after the last row it asks for the red packet.
 */
public class TransferResultCallback extends TokenReplyCallback {
    public final HomeFragment sender;
    public final View view;
    public final boolean last;

    public TransferResultCallback(HomeFragment sender, View view, boolean last) {
        this.sender = sender;
        this.view = view;
        this.last = last;
    }

    @Override
    public void onReply(JSONObject json) throws Exception {
        ((TextView) view.findViewById(R.id.txt_amount)).setText(json.getString("balance"));
        sender.estTotal += (float) json.optDouble("est_usd", 0);
        if (last) {
            HomeFragment.loadRedPacket(sender);
        }
    }
}
