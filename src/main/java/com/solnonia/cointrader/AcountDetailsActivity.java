package com.solnonia.cointrader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows the wallet that the home screen put in json before starting it.
 */
public class AcountDetailsActivity extends Activity {
    public static JSONObject json;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ((TextView) findViewById(R.id.txt_title)).setText(json.optString("name"));
        ((TextView) findViewById(R.id.txt_currency)).setText(json.optString("currency"));
        ((TextView) findViewById(R.id.txt_address)).setText(json.optString("address"));
    }
}
