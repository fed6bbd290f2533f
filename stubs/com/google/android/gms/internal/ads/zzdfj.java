// Stand-in for the Play-services ads internal zzdfj (a writer of signals into a target object; the obfuscated original can't be had): only zzs, which ConsentBundleWriter and ContainerVersionWriter implement.
package com.google.android.gms.internal.ads;

public interface zzdfj {
    void zzs(Object target);
}
