// Stand-in for the Go-mobile binding btc.BTCUnspent (a Go struct behind a refnum; native Go library not available here): omni.Omni only names the type.
package btc;

import go.Seq;

public final class BTCUnspent implements Seq.Proxy {
    static { Btc.touch(); }

    public final int refnum;

    public BTCUnspent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
