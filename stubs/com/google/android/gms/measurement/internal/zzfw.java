// Stand-in for the Play-services measurement internal zzfw (the measurement service and its user-property store a; the obfuscated original can't be had):
// only a, a.f, a.a (set a property) and a.b (clear it), which ServiceTask calls.
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

public final class zzfw {
    public final Store a = new Store();

    public static final class Store {
        // app id -> property name -> value; made by f(), which runs before each change
        public Map<String, Map<String, Object>> properties;

        public synchronized void f() {
            if (properties == null) {
                properties = new HashMap<>();
            }
        }

        public synchronized void a(zzkr property, zzn config) {
            properties.computeIfAbsent(config.appId, k -> new HashMap<>()).put(property.name, property.zza());
        }

        public synchronized void b(zzkr property, zzn config) {
            Map<String, Object> app = properties.get(config.appId);
            if (app != null) {
                app.remove(property.name);
            }
        }
    }
}
