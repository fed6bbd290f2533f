package bitcoinj.btc;

import android.content.Context;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.List;

import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.HDUtils;
import org.bitcoinj.script.Script;
import org.bitcoinj.wallet.DeterministicSeed;
import org.bitcoinj.wallet.Wallet;
import org.miriria.base.utils.JTools;

/**
 * Rebuilds the BTC wallet of a recovery phrase and password (the BIP39 passphrase) on keypath,
 * saves it as btc.wallet in walletDir and, with a Context, keeps the phrase and password for the
 * wallet setup.
 */
public class RecoveryBtcWallet implements Interface {
    public File walletDir;
    public Context context;

    public RecoveryBtcWallet(File walletDir) {
        this(walletDir, null);
    }

    public RecoveryBtcWallet(File walletDir, Context context) {
        this.walletDir = walletDir;
        this.context = context;
    }

    @Override
    public NetworkParameters getNetParams(String net) {
        return new NetParams().getParams(net);
    }

    /**
     * @return the receive address on keypath, or null when the wallet can't be rebuilt or saved
     */
    public String recoveryWallet(String seeds, String password) {
        try {
            NetworkParameters params = getNetParams(net);
            List<ChildNumber> path = HDUtils.parsePath(keypath);
            DeterministicSeed seed = new DeterministicSeed(seeds, null, password, creationtime);
            // The account is the keypath without its change and index levels.
            Wallet wallet = Wallet.fromSeed(params, seed, Script.ScriptType.P2PKH, ImmutableList.copyOf(path.subList(0, 3)));
            wallet.saveToFile(new File(walletDir, "btc.wallet"));
            if (context != null) {
                JTools.saveData("seedcode", seeds, context);
                JTools.saveData("password", password, context);
            }
            return LegacyAddress.fromKey(params, wallet.getActiveKeyChain().getKeyByPath(path, true)).toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
