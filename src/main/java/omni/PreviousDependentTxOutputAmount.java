/*
 * A Java proxy for a native object that holds a transaction ID and an amount, with both fields
 * read and written through native getters and setters. Construction either wraps an existing
 * reference number or allocates a new native object via __New, and in both cases registers the
 * proxy with Seq for reference tracking. Equality, hashing and toString all read the current field
 * values through the native getters.
 */
package omni;

import go.Seq;

import java.util.Arrays;

public final class PreviousDependentTxOutputAmount implements Seq.Proxy {
  static { Omni.touch(); }
  
  public final int refnum;
  
  @Override public final int incRefnum() {
    Seq.incGoRef(refnum, this);
    return refnum;
  }
  
  public PreviousDependentTxOutputAmount(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public PreviousDependentTxOutputAmount() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  public static native int __New();
  
  public final native String getTxID();
  public final native void setTxID(String v);
  
  public final native double getAmount();
  public final native void setAmount(double v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof PreviousDependentTxOutputAmount)) {
      return false;
    }
    PreviousDependentTxOutputAmount that = (PreviousDependentTxOutputAmount) o;
    String thisTxID = this.getTxID();
    String thatTxID = that.getTxID();
    // If both IDs are the same reference, including both null, they match; otherwise a null ID on
    // this side fails, and any other ID is compared with equals.
    if (thisTxID != thatTxID && (thisTxID == null || !thisTxID.equals(thatTxID))) {
      return false;
    }
    return this.getAmount() == that.getAmount();
  }
  
  @Override public int hashCode() {
    return Arrays.hashCode(new Object[] {getTxID(), getAmount()});
  }
  
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("PreviousDependentTxOutputAmount").append("{");
    b.append("TxID:").append(getTxID()).append(",");
    b.append("Amount:").append(getAmount()).append(",");
    return b.append("}").toString();
  }
}
