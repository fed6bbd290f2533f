package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import miveria.wallet.generate.Bip44;

import org.miriria.base.utils.JTools;
import org.web3j.crypto.MnemonicUtils;

/**
 * Makes a new 12-word recovery phrase, saves it as "seedcode" and shows it; next opens
 * RestoreActivity, where the user types it back.
 */
public class SeedActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed);
        byte[] entropy = new byte[16];
        Bip44.secureRandom().nextBytes(entropy);
        String words = MnemonicUtils.generateMnemonic(entropy);
        JTools.saveData("seedcode", words, this);
        ((TextView) findViewById(R.id.seed)).setText(words);
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SeedActivity.this, RestoreActivity.class));
            }
        });
    }
}
