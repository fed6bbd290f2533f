/*
 * Carries a wallet row's currency, address, row view, request data and removeLast flag from the
 * request to its reply, because the reply alone names none of them. Only a JSON object reply is
 * acted on. Failures and array replies are dropped without notice.
 */
package unnamed;

import android.view.View;

import com.solnonia.cointrader.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;

/**
 * The balance API's plain reply, posted on to the callback that req_bals.php named.
 */
public class BalanceResponseCallback implements JRequest.CompletedDataProcess {
    public final HomeFragment sender;
    public final String currency;
    public final String address;
    public final View view;
    public final JSONObject data;
    public final boolean removeLast;

    public BalanceResponseCallback(HomeFragment sender, String currency, String address, View view, JSONObject data, boolean removeLast) {
        this.sender = sender;
        this.currency = currency;
        this.address = address;
        this.view = view;
        this.data = data;
        this.removeLast = removeLast;
    }

    @Override
    public void completedSuccess(JSONObject response) {
        // Every stored field goes along with the reply, so the next step still knows the row view
        // and whether removeLast was set.
        HomeFragment.postBalanceResult(sender, currency, address, view, data, response, removeLast);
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
