// Stand-in for the Play-services ads internal zzeag (a factory turning a key of one class into its primitive; the obfuscated original can't be had): the constructor and zzah, which KeyDeserializer uses.
package com.google.android.gms.internal.ads;

public abstract class zzeag {
    public final Class keyClass;

    public zzeag(Class keyClass) {
        this.keyClass = keyClass;
    }

    public abstract Object zzah(Object key);
}
