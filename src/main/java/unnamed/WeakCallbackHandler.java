/*
 * Receives a sign-in result on a binder thread. It forwards the result, as message 1 carrying a
 * SignInCompletedTask, to the handler of the client behind a weakly held callback.
 */
package unnamed;

import android.os.Message;

import androidx.annotation.BinderThread;

import com.google.android.gms.common.api.internal.zaak;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zaj;

import java.lang.ref.WeakReference;

public final class WeakCallbackHandler extends zac {
    public final WeakReference<zaak> callbackRef;

    public WeakCallbackHandler(zaak callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    @BinderThread
    public final void zab(zaj result) {
        zaak callback = this.callbackRef.get();
        // If the callback has been garbage-collected, the result is dropped, since only a weak
        // reference keeps it.
        if (callback != null) {
            zabe client = callback.a;
            SignInCompletedTask task = new SignInCompletedTask(callback, callback, result);
            Message message = client.e.obtainMessage(1, task);
            client.e.sendMessage(message);
        }
    }
}
