/*
 * Java proxy for a Go-side wallet, returned by the Wallet factory methods and
 * WalletBuilder.wallet() or built directly. Derivation, signing and transaction decoding are
 * native calls that take a derivation path string and return strings, and clone takes a
 * WalletOptions. The shareAccountWithParentChain flag is read and written natively and is the only
 * state used by equals, hashCode and toString.
 */
package wallet;

@SuppressWarnings({"unused", "RedundantSuppression"})
/**
 * Wallet_ struct defined a Wallet struct
 * <p>
 */
public final class Wallet_ implements go.Seq.Proxy {
    static { Wallet.touch(); }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public Wallet_(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * Wallet_ struct defined a Wallet struct
     * <p>
     */
    public Wallet_() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    public static native int __New();
    public native Wallet_ clone(WalletOptions options);
    public native String deriveAddress(String derivationPath);
    public native String derivePublicKey(String derivationPath);
    public native String derivePrivateKey(String derivationPath);
    public native String sign(String txHex, String derivationPath);
    public native String decodeTx(String txHex, String derivationPath);
    public final native boolean getShareAccountWithParentChain();
    public final native void setShareAccountWithParentChain(boolean v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Wallet_)) {
            return false;
        }
        Wallet_ that = (Wallet_)o;
        // Reads the flag natively on both sides; nothing else is compared.
        return this.getShareAccountWithParentChain()==that.getShareAccountWithParentChain();
    }
    
    @Override public int hashCode() {
        // Boolean hash codes are 1231 for true and 1237 for false, giving 1262 or 1268 after
        // Arrays.hashCode computes 31 * 1 + h.
        return java.util.Arrays.hashCode(new Object[] {
            Boolean.valueOf(getShareAccountWithParentChain())
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Wallet_").append("{");
        b.append("ShareAccountWithParentChain:").append(getShareAccountWithParentChain()).append(",");
        return b.append("}").toString();
    }
}
