// Stand-in for the Play-services ads internal zzeah (the registry of remote key clients by type name; the obfuscated original can't be had): zzhh and zzhj, which KeyDeserializer calls, and the registration they need.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class zzeah {
    private static final List<zzeah> clients = new CopyOnWriteArrayList<>();

    public static void register(zzeah client) {
        clients.add(client);
    }

    // The first registered client that supports the type name.
    public static zzeah zzhh(String typeName) {
        for (zzeah client : clients) {
            if (client.supports(typeName)) {
                return client;
            }
        }
        throw new IllegalStateException("No client supports " + typeName);
    }

    public abstract boolean supports(String typeName);

    // The remote primitive for the type name.
    public abstract Object zzhj(String typeName);
}
