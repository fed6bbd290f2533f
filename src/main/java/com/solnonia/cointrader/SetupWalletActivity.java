package com.solnonia.cointrader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

import miveria.interfaces.callback.CBBip44;
import miveria.wallet.generate.Bip44;

import org.miriria.base.utils.JTools;
import org.web3j.crypto.Credentials;

/**
 * Derives the coin addresses of the saved phrase and password.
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
        ((TextView) findViewById(R.id.setup_message)).setText(map.toString());
    }
}
