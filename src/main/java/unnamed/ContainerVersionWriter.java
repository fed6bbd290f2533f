/*
 * Writes a fixed container version into the nested "sdk_env" object of a JSON object. The writer
 * holds no state, so one shared instance serves every caller.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdfj;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerVersionWriter implements zzdfj {
    public static final zzdfj INSTANCE = new ContainerVersionWriter();

    @Override // com.google.android.gms.internal.ads.zzdfj
    public final void zzs(Object target) {
        // The target must be a JSONObject, or the cast throws.
        JSONObject json = (JSONObject) target;
        try {
            json.getJSONObject("sdk_env").put("container_version", 12451009);
        } catch (JSONException unused) {
            // leave the object unchanged when sdk_env is missing
        }
    }
}
