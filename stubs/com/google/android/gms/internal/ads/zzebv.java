// Stand-in for the Play-services ads internal zzebv (an envelope primitive: a data key template and the remote primitive that wraps it; the obfuscated original can't be had): only the constructor, which KeyDeserializer calls.
package com.google.android.gms.internal.ads;

public final class zzebv {
    public final Object dataKeyTemplate;
    public final Object remote;

    public zzebv(Object dataKeyTemplate, Object remote) {
        this.dataKeyTemplate = dataKeyTemplate;
        this.remote = remote;
    }
}
