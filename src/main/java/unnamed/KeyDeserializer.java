/*
 * Converts a zzefz into a zzebv. It keeps zzbek().zzbeo() and pairs it with
 * zzeah.zzhh(typeName).zzhj(typeName), where typeName is zzbek().zzben().
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeag;
import com.google.android.gms.internal.ads.zzeah;
import com.google.android.gms.internal.ads.zzebv;
import com.google.android.gms.internal.ads.zzefz;

public final class KeyDeserializer extends zzeag {
    public KeyDeserializer(Class cls) {
        super(cls);
    }

    @Override
    public final Object zzah(Object obj) {
        zzefz key = (zzefz) obj;
        String typeName = key.zzbek().zzben();
        return new zzebv(key.zzbek().zzbeo(), zzeah.zzhh(typeName).zzhj(typeName));
    }
}
