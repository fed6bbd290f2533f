// Stand-in for the Play-services sign-in internal zac (the callbacks a sign-in binder call answers; the obfuscated original can't be had): only zab, which WeakCallbackHandler implements.
package com.google.android.gms.signin.internal;

public abstract class zac {
    public abstract void zab(zaj response);
}
