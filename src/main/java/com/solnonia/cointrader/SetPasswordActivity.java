package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.miriria.base.utils.JTools;

/**
 * Asks for the wallet password twice; a non-empty matching pair is saved as "password" and
 * SetupWalletActivity opens, otherwise a message is shown.
 */
public class SetPasswordActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ((TextView) findViewById(R.id.restore_message)).setText("");
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ((EditText) findViewById(R.id.password1)).getText().toString();
                String repeat = ((EditText) findViewById(R.id.password2)).getText().toString();
                if (password.isEmpty()) {
                    ((TextView) findViewById(R.id.restore_message)).setText("Password cannot be empty");
                } else if (!password.equals(repeat)) {
                    ((TextView) findViewById(R.id.restore_message)).setText("Passwords do not match");
                } else {
                    JTools.saveData("password", password, SetPasswordActivity.this);
                    startActivity(new Intent(SetPasswordActivity.this, SetupWalletActivity.class));
                }
            }
        });
    }
}
