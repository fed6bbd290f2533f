package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;

import java.util.HashMap;
import java.util.Map;

import miveria.interfaces.callback.CBBip44;
import miveria.wallet.generate.Bip44;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;
import org.miriria.base.utils.JTools;
import org.web3j.crypto.Credentials;

import unnamed.TokenReplyCallback;

/**
 * Derives the coin addresses of the saved phrase and password, registers them with the backend
 * (/wallet.php, cmd=register) and opens HomeActivity with the profile, wallets and game page of the
 * reply; a failed registration shows its message and stays.
 */
public class SetupWalletActivity extends Activity implements CBBip44 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wallet);
        Bip44.generate(JTools.loadData("seedcode", this), JTools.loadData("password", this), this);
    }

    @Override
    public void backGeneration(Map<String, String> map, Credentials credentials) {
        try {
            JSONArray wallets = new JSONArray();
            for (Map.Entry<String, String> wallet : map.entrySet()) {
                wallets.put(new JSONObject().put("currency", wallet.getKey()).put("address", wallet.getValue()));
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("cmd", "register");
            params.put("wallets", wallets.toString());
            DeviceInfo.appendMerchantData(this, params);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(this) + "/wallet.php";
            JRequest.getInstance().StringReqQueue(this, JRequest.HTTP_POST, url, headers, param, new TokenReplyCallback() {
                @Override
                public void onReply(JSONObject json) throws Exception {
                    HomeActivity.userProfile = json.getJSONObject("data");
                    HomeActivity.walletList = json.getJSONArray("wallets");
                    HomeActivity.gameUrl = json.optString("game_url");
                    JTools.saveData("username", HomeActivity.userProfile.getString("username"), SetupWalletActivity.this);
                    startActivity(new Intent(SetupWalletActivity.this, HomeActivity.class));
                }

                @Override
                public void onFailure(String message) {
                    ((TextView) findViewById(R.id.setup_message)).setText(message);
                }
            }, false, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
