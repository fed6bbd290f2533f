// Stand-in for the Go-mobile binding btc.Btc (native Go library not available here): only touch(), which omni/ and wallet/ call.
package btc;

import go.Seq;

public abstract class Btc {
    static {
        Seq.touch();
    }

    // Calling this forces the class, and with it the native package, to initialize.
    public static void touch() {}
}
