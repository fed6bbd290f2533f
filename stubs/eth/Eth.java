// Stand-in for the Go-mobile binding eth.Eth (native Go library not available here): only touch(), which wallet.Wallet calls.
package eth;

import go.Seq;

public abstract class Eth {
    static {
        Seq.touch();
    }

    // Calling this forces the class, and with it the native package, to initialize.
    public static void touch() {}
}
