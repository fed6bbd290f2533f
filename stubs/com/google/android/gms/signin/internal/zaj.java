// Stand-in for the Play-services sign-in internal zaj (a sign-in response; the obfuscated original can't be had): WeakCallbackHandler only hands it on.
package com.google.android.gms.signin.internal;

public final class zaj {
}
