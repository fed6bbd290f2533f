/*
 * Java proxy for a Go-side builder, holding a reference number registered with go.Seq.trackGoRef,
 * either fresh from __NewWalletBuilder or adopted through the int constructor. Native setters take
 * the mnemonic, password and flags and each returns a WalletBuilder, and wallet() returns the
 * resulting Wallet_.
 */
package wallet;

@SuppressWarnings({"unused", "RedundantSuppression"})
/** WalletBuilder declares a Go struct for building wallet use in Java. */
public final class WalletBuilder implements go.Seq.Proxy {
    static { Wallet.touch(); }

    public final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    // No fields are compared, so any two WalletBuilder instances are equal; this matches hashCode,
    // which hashes an empty array and so is always 1.
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletBuilder)) {
            return false;
        }
        WalletBuilder that = (WalletBuilder)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletBuilder").append("{");
        return b.append("}").toString();
    }


    public WalletBuilder() { this.refnum = __NewWalletBuilder(); go.Seq.trackGoRef(refnum, this); } 

    public static native int __NewWalletBuilder();

    public WalletBuilder(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public native WalletBuilder setMnemonic(String mnemonic);
    public native WalletBuilder setPassword(String password);
    public native WalletBuilder setUseShortestPath(boolean useShortestPath);
    public native WalletBuilder setShareAccountWithParentChain(boolean shareAccountWithParentChain);
    public native WalletBuilder setTestNet(boolean testNet);
    public native Wallet_ wallet();
}
