package bitcoinj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import bitcoinj.btc.RecoveryBtcWallet;

import com.dcex.signwave.R;

import java.io.File;

public class MainActivity extends Activity {
    public File keystoreDir;
    public File keystoreFile;

    public void RecoveryWallet() {
        new RecoveryBtcWallet(keystoreFile);
    }

    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        keystoreDir = new File(getFilesDir(), "bitcoin/keystore");
        keystoreDir.mkdirs();
        // keystoreFile names the directory itself, not a file inside it.
        keystoreFile = new File(keystoreDir.getAbsolutePath());

    }
}
