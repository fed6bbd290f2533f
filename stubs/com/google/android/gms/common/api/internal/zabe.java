// Stand-in for the Play-services API-client internal zabe (a client whose handler e runs posted tasks on its looper; the obfuscated original can't be had): only e, which WeakCallbackHandler calls.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class zabe {
    public final Handler e;

    public zabe(Looper looper) {
        this.e = new Handler(looper) {
            @Override
            public void handleMessage(Message message) {
                // message 1 carries a task to run here
                if (message.what == 1) {
                    ((Runnable) message.obj).run();
                }
            }
        };
    }
}
