// Stand-in for the Go-mobile runtime class go.Seq: the native Go library it bridges to can't be had here.
// Only the members the bindings in wallet/, bip39/, bip44/, omni/ call: it counts the Java references to each Go value.
package go;

import java.util.HashMap;
import java.util.Map;

public abstract class Seq {
    // refnum -> number of Java references handed across for that Go value
    private static final Map<Integer, Integer> refs = new HashMap<>();

    // Calling this forces the class, and with it the runtime, to initialize.
    public static void touch() {}

    public static synchronized void trackGoRef(int refnum, Proxy obj) {
        refs.merge(refnum, 1, Integer::sum);
    }

    public static synchronized void incGoRef(int refnum, Proxy obj) {
        refs.merge(refnum, 1, Integer::sum);
    }

    // A Java object standing for a Go value by its refnum.
    public interface Proxy {
        int incRefnum();
    }
}
