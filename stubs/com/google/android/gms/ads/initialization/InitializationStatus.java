// Stand-in for the Google Mobile Ads SDK's initialization status (not available here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
