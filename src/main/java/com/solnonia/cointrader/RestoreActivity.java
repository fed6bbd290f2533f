/*
 * Checks a recovery phrase against the one saved locally under the key seedcode, and opens the
 * password screen only on an exact match. The scan button launches a ZXing barcode scan. Its
 * result comes back through onActivityResult, which copies the scanned text into the phrase field,
 * so Next checks scanned and typed input the same way.
 */
package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.miriria.base.utils.JTools;

public class RestoreActivity extends Activity {
    /**
     * parseActivityResult returns null when the result does not belong to a scan request, and then
     * the result is passed on. A non-null result with no contents means the user left the scanner
     * without a code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            if(result.getContents() == null) {
                Toast.makeText(this, "Cancelled Scan", Toast.LENGTH_LONG).show();
            } else {
                ((TextView)findViewById(R.id.seed)).setText(new StringBuilder().append(result.getContents()).toString());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_restore);
        findViewById(R.id.scan_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntentIntegrator integrator = new IntentIntegrator(RestoreActivity.this);
                // Keeps the scanner in a fixed orientation during the scan.
                integrator.setOrientationLocked(true);
                integrator.initiateScan();
            }
        });
        ((TextView)findViewById(R.id.restore_message)).setText("");
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is exact and case-sensitive, so extra spaces or different capitals
                // fail. If str is null, equals simply returns false and the error message is
                // shown.
                String str = JTools.loadData("seedcode", RestoreActivity.this);
                String seed = new StringBuilder().append(((EditText)findViewById(R.id.seed)).getText()).toString();
                if (seed.equals(str)){
                    // This screen is not finished, so it stays below the password screen.
                    Intent intent = new Intent(RestoreActivity.this,SetPasswordActivity.class);
                    startActivity(intent);
                }else {
                    ((TextView)findViewById(R.id.restore_message)).setText("Recovery phrase is not valid. Check if some words are misspelled");
                }
            }
        });
    }
}
