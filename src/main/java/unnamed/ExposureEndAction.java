/*
 * When given an ad, ends that ad's exposure for the ad unit id stored at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbgf;

public final class ExposureEndAction implements AdExposureCallback {
    public final String adUnitId;

    public ExposureEndAction(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void accept(zzbgf ad) {
        ad.endAdUnitExposure(this.adUnitId);
    }
}
