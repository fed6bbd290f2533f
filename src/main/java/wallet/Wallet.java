/*
 * Native wallet functions reached through go.Seq: static methods create Wallet_ and WalletBuilder
 * objects, convert between mnemonics and entropy, and report build details. They also return
 * WalletOption values that a WalletOptions collects for buildWalletFromMnemonic.
 */
package wallet;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class Wallet {
    // Does nothing itself; calling it loads this class so the static initializer runs first, which
    // is why the other wallet classes call it from their static blocks.
    public static void touch() {
    }

    public static native Wallet_ buildWalletFromMnemonic(String mnemonic, boolean useShortestPath, WalletOptions opts);
    public static native WalletBuilder newWalletBuilder();
    public static native Wallet_ newHDWalletFromMnemonic(String mnemonic, boolean useShortestPath);
    public static native String mnemonicFromEntropy(String entropy);
    public static native String entropyFromMnemonic(String mnemonic);
    public static native String getVersion();
    public static native String getGitHash();
    public static native String getBuildTime();
    public static native WalletOption withPathFormat(String format);
    public static native WalletOption withShareAccountWithParentChain(boolean share);
    public static native WalletOption withPassword(String password);
    public static native String getAvailableCoinList();
    public static native String newMnemonic();
    public static native void validateMnemonic(String mnemonic);
    public static native void _init();
    static {
        // The runtime and the dependent package classes are loaded before _init, so native setup
        // runs only after they are ready.
        go.Seq.touch();
        bip44.Bip44.touch();
        btc.Btc.touch();
        eth.Eth.touch();
        omni.Omni.touch();
        bip39.Bip39.touch();
        _init();
    }

    /**
     * proxyWalletOption wraps a Go-side WalletOption for use in Java.
     */
    public static final class proxyWalletOption implements go.Seq.Proxy, WalletOption {
        public final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyWalletOption(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        @Override public native void visit(Wallet_ wallet);
    }
}
