// Stand-in for the Play-services ads internal zzefz (an envelope key: the remote key's type name and the parameters of the data key; the obfuscated original can't be had): only zzbek, zzben, zzbeo, which KeyDeserializer calls.
package com.google.android.gms.internal.ads;

public final class zzefz {
    public final Params params;

    public zzefz(Params params) {
        this.params = params;
    }

    public Params zzbek() {
        return params;
    }

    public static final class Params {
        public final String typeName;
        public final Object dataKeyTemplate;

        public Params(String typeName, Object dataKeyTemplate) {
            this.typeName = typeName;
            this.dataKeyTemplate = dataKeyTemplate;
        }

        public String zzben() {
            return typeName;
        }

        public Object zzbeo() {
            return dataKeyTemplate;
        }
    }
}
