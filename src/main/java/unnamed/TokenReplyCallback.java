package unnamed;

import com.solnonia.cointrader.utils.JSecure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;

/**
 * A backend reply {"token": encrypted JSON}: onReply gets the decrypted JSON when its success is
 * not "false", onFailure the backend's message or the request's error.
 */
public abstract class TokenReplyCallback implements JRequest.CompletedDataProcess {

    public abstract void onReply(JSONObject json) throws Exception;

    public void onFailure(String message) {
    }

    @Override
    public void completedSuccess(JSONObject response) {
        try {
            JSONObject json = new JSONObject("" + JSecure.decrypt(response.getString("token")));
            if (json.optString("success", "true").equalsIgnoreCase("true")) {
                onReply(json);
            } else {
                onFailure(json.optString("message"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completedWithFailed(String errorResponse) {
        onFailure(errorResponse);
    }

    @Override
    public void completedWithFailed(JSONObject errorJson) {
    }

    @Override
    public void completedSuccess(JSONArray response) {
    }
}
