// Stand-in for the Play-services ads internal zzekh (its nested zzf: seven int constants numbered from 1; the obfuscated original can't be had): only what EnumMappings reads.
package com.google.android.gms.internal.ads;

public final class zzekh {
    public static final class zzf {
        public static final int zzinu = 1;
        public static final int zzinv = 2;
        public static final int zzinw = 3;
        public static final int zzinx = 4;
        public static final int zziny = 5;
        public static final int zzinz = 6;
        public static final int zzioa = 7;

        // All the values, in order.
        public static int[] zzbih() {
            return new int[] {zzinu, zzinv, zzinw, zzinx, zziny, zzinz, zzioa};
        }
    }
}
