// Stand-in for the Play-services measurement internal zzkr (a user property: a name and its value, null to clear it; the obfuscated original can't be had): only zza, which ServiceTask calls.
package com.google.android.gms.measurement.internal;

public final class zzkr {
    public final String name;
    public final Object value;

    public zzkr(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object zza() {
        return value;
    }
}
