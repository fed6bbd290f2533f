// Stand-in for the Play-services API-client internal zaak (a connecting state waiting for its sign-in result; the obfuscated original can't be had):
// only a, which WeakCallbackHandler calls, and zaa, which SignInCompletedTask calls to hand it the result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.zaj;

public class zaak {
    public final zabe a;
    public zaj result;

    public zaak(zabe a) {
        this.a = a;
    }

    public void zaa(zaj response) {
        this.result = response;
    }
}
