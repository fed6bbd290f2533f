/*
 * Proxy for a Go-side collection of wallet options: the constructors obtain or adopt a reference
 * number and register it with go.Seq. The add method passes a WalletOption across, so the filled
 * object can be handed to Wallet.buildWalletFromMnemonic.
 */
package wallet;

@SuppressWarnings({"unused", "RedundantSuppression"})
/** WalletOptions declares a Go struct for building wallet options use in Java method. */
public final class WalletOptions implements go.Seq.Proxy {
    static { Wallet.touch(); }

    public final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletOptions)) {
            return false;
        }
        WalletOptions that = (WalletOptions)o;
        return true;
    }

    // Hashes an empty array, so every instance hashes to 1, consistent with equals treating all
    // instances as equal.
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletOptions").append("{");
        return b.append("}").toString();
    }


    public WalletOptions() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); } 
    public static native int __New();

    public WalletOptions(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public native void add(WalletOption opt);
}
