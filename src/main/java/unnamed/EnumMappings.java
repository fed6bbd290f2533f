/*
 * Holds a lookup table from constants of zzekh.zzf to case numbers 1 through 7, filled once when
 * the class loads.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzekh;

public final class EnumMappings {

    public static final int[] enumIndexMap = new int[zzekh.zzf.zzbih().length];

    static {
        try {
            // Each constant minus one is used as the array index. A NoSuchFieldError for a missing
            // constant is swallowed, so the other entries are still filled and that slot stays 0.
            enumIndexMap[zzekh.zzf.zzinx - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zziny - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zzinw - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zzinz - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zzioa - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zzinu - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            enumIndexMap[zzekh.zzf.zzinv - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
