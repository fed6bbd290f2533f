package unnamed;

import com.google.android.gms.common.api.internal.zaak;
import com.google.android.gms.signin.internal.zaj;

/**
 * Hands a sign-in result, posted from the binder thread, to the callback on the handler's thread.
 */
public final class SignInCompletedTask implements Runnable {
    public final zaak callback;
    public final zaj result;

    public SignInCompletedTask(zaak owner, zaak callback, zaj result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.zaa(result);
    }
}
