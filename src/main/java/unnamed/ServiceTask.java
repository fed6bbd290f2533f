/*
 * Runs one event against the service's handler with the given config. It first calls f() on the
 * handler, then sends events whose zza() is null to b and all others to a.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfw;
import com.google.android.gms.measurement.internal.zzkr;
import com.google.android.gms.measurement.internal.zzn;

public final class ServiceTask implements Runnable {
    public final zzkr event;
    public final zzfw service;
    public final zzn config;

    public ServiceTask(zzfw service, zzkr event, zzn config) {
        this.service = service;
        this.event = event;
        this.config = config;
    }

    @Override
    public final void run() {
        this.service.a.f();
        if (this.event.zza() == null) {
            this.service.a.b(this.event, config);
        } else {
            this.service.a.a(this.event, config);
        }
    }
}
