// Stand-in for the Play-services measurement internal zzn (the app's measurement config; the obfuscated original can't be had): ServiceTask only passes it on; the store keys user properties by its app id.
package com.google.android.gms.measurement.internal;

public final class zzn {
    public final String appId;

    public zzn(String appId) {
        this.appId = appId;
    }
}
