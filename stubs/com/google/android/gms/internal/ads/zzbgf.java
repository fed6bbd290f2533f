// Stand-in for the Play-services ads internal zzbgf (an ad; the obfuscated original can't be had): only endAdUnitExposure, which ExposureEndAction calls.
package com.google.android.gms.internal.ads;

public interface zzbgf {
    void endAdUnitExposure(String adUnitId);
}
