// Stand-in for the Play-services ads internal zzdvv (precondition checks; the obfuscated original can't be had): only checkNotNull, which CallableFutureTask calls.
package com.google.android.gms.internal.ads;

public final class zzdvv {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
