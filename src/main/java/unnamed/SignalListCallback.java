/*
 * Unlike the token callbacks, this passes the reply object to the forex screen's reload exactly as
 * received, without decrypting it. Failed and array replies are ignored.
 */
package unnamed;

import com.solnonia.cointrader.fragment.ForexFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;

/**
 * Hands the /signal.php reply to the forex screen's reload.
 */
public class SignalListCallback implements JRequest.CompletedDataProcess {
    public final ForexFragment fragment;

    public SignalListCallback(ForexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void completedSuccess(JSONObject response) {
        // Any JSON object reply reaches reload, including one that reports a failure in its body.
        fragment.reload(response);
    }

    @Override
    public void completedWithFailed(String errorResponse) {
    }

    @Override
    public void completedWithFailed(JSONObject errorJson) {
    }

    @Override
    public void completedSuccess(JSONArray response) {
    }
}
