// Stand-in for the Play-services measurement internal zzer (the measurement log; the obfuscated original can't be had):
// only zzw (verbose), zze (error), their zza and the static zza that marks an app id in a message, which HttpUploadTask calls.
package com.google.android.gms.measurement.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class zzer {
    private static final Logger LOG = Logger.getLogger("Measurement");
    public final Channel verbose = new Channel(Level.FINE);
    public final Channel error = new Channel(Level.SEVERE);

    public Channel zzw() {
        return verbose;
    }

    public Channel zze() {
        return error;
    }

    public static Object zza(String appId) {
        return "app:" + appId;
    }

    public static final class Channel {
        public final Level level;

        public Channel(Level level) {
            this.level = level;
        }

        public void zza(String message, Object arg) {
            LOG.log(level, message + ": " + arg);
        }

        public void zza(String message, Object arg1, Object arg2) {
            LOG.log(level, message + ": " + arg1 + ", " + arg2);
        }
    }
}
