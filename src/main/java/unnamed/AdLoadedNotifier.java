/*
 * Runnable that calls onAdLoaded on the listener's field a, logging any RemoteException from that
 * remote call instead of letting it escape run.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaop;
import com.google.android.gms.internal.ads.zzaza;

public final class AdLoadedNotifier implements Runnable {
    public final zzaop listener;

    public AdLoadedNotifier(zzaop listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.a.onAdLoaded();
        } catch (RemoteException e) {
            zzaza.zze("#007 Could not call remote method.", e);
        }
    }
}
