/*
 * onCreate prepares a bitcoin/keystore directory under the app's files folder. It wires a ZXing
 * scan button whose result fills the phrase field, and a Next button that goes ahead only with a
 * non-empty phrase. The phrase and password then go to RecoveryBtcWallet along with that
 * directory, and the address it returns is logged before the next screen opens.
 */
package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bitcoinj.btc.RecoveryBtcWallet;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;

/**
 * Rebuilds a BTC wallet from a recovery phrase and password into the app's private storage,
 * then opens SetupWalletActivity.
 */
public class RestoreWalletActivity extends Activity {
    /**
     * Directory created in onCreate; recovery data is written under it.
     */
    public File keystoreDir;
    /**
     * A second File for the same path as keystoreDir; this is the one RecoveryBtcWallet receives.
     */
    public File walletDir;

    /**
     * Runs the recovery on the main thread, since it is called from a click handler. It then
     * starts the setup screen whatever address comes back. The password may be empty, because Next
     * checks only the phrase.
     */
    public void RecoveryWallet(String seeds, String password) {
        RecoveryBtcWallet recoveryBtcWallet = new RecoveryBtcWallet(walletDir, this);
        String add = recoveryBtcWallet.recoveryWallet(seeds, password);
        Log.e("kestrel", "recover address " + add);
        startActivity(new Intent(RestoreWalletActivity.this,SetupWalletActivity.class));
    }

    /**
     * Handles a scan the same way as RestoreActivity: a cancelled scan shows a toast, and a code
     * replaces the phrase field's text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            if(result.getContents() == null) {
                Toast.makeText(this, "Cancelled Scan", Toast.LENGTH_LONG).show();
            } else {
                ((TextView) findViewById(R.id.seed)).setText(new StringBuilder().append(result.getContents()).toString());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_restore2);
        findViewById(R.id.scan_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator integrator = new IntentIntegrator(RestoreWalletActivity.this);
                integrator.setOrientationLocked(true);
                integrator.initiateScan();
            }
        });
        ((TextView)findViewById(R.id.restore_message)).setText("");
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String seed = new StringBuilder().append(((EditText)findViewById(R.id.seed)).getText()).toString();
                String password = new StringBuilder().append(((EditText)findViewById(R.id.password1)).getText()).toString();
                // equalsIgnoreCase("") is true only for an empty string, so a phrase made only of
                // spaces still goes on to recovery.
                if (!seed.equalsIgnoreCase("")){
                    RecoveryWallet(seed,password);
                }else {
                    ((TextView)findViewById(R.id.restore_message)).setText("Recovery phrase cannot be empty");
                }

            }
        });
        // The key material stays in internal storage, which no other app can read. This runs
        // before any click can fire, so the fields are set before RecoveryWallet reads them.
        keystoreDir = new File(getFilesDir(), "bitcoin/keystore");
        // mkdirs also creates missing parent folders. Its false result, which includes the case
        // where the folder already exists, is ignored.
        keystoreDir.mkdirs();
        walletDir = new File(keystoreDir.getAbsolutePath());

    }

}
