package unnamed;

import com.google.android.gms.internal.ads.zzbgf;

/**
 * An action applied to an ad.
 */
public interface AdExposureCallback {
    void accept(zzbgf ad);
}
