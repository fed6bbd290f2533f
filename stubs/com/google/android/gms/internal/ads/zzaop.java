// Stand-in for the Play-services ads internal zzaop (an ad listener holder; the obfuscated original can't be had): only field a, which AdLoadedNotifier calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public final class zzaop {
    public final Listener a;

    public zzaop(Listener a) {
        this.a = a;
    }

    public interface Listener {
        void onAdLoaded() throws RemoteException;
    }
}
