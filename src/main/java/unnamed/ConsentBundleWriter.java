/*
 * Copies three consent values into a Bundle under fixed keys. The Bundle is passed in as a plain
 * Object. The constructor's owner argument is not stored.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdfj;

public final class ConsentBundleWriter implements zzdfj {
    public final String consentString;
    public final String fcConsent;
    public final Bundle iabConsentInfo;

    public ConsentBundleWriter(String consentString, String fcConsent, Bundle iabConsentInfo, ConsentSignals owner) {
        this.consentString = consentString;
        this.fcConsent = fcConsent;
        this.iabConsentInfo = iabConsentInfo;
    }

    @Override // com.google.android.gms.internal.ads.zzdfj
    public final void zzs(Object target) {
        Bundle bundle = (Bundle) target;
        bundle.putString("consent_string", consentString);
        bundle.putString("fc_consent", fcConsent);
        bundle.putBundle("iab_consent_info", iabConsentInfo);
    }
}
