// Stand-in for the Play-services ads internal zzaza (the ads log; the obfuscated original can't be had): only zze, which AdLoadedNotifier calls.
package com.google.android.gms.internal.ads;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class zzaza {
    private static final Logger LOG = Logger.getLogger("Ads");

    // Logs an error with its cause.
    public static void zze(String message, Throwable throwable) {
        LOG.log(Level.SEVERE, message, throwable);
    }
}
