/*
 * Runs a Callable and passes its outcome into a SettableFuture shared with the caller. runTask
 * invokes the callable, and onComplete sets the future's value when no throwable is given and its
 * exception otherwise. isDone reports the future's state.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdvv;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Callable;

public final class CallableFutureTask extends TrustedFutureTask {
    public final SettableFuture future;
    public final Callable callable;

    public CallableFutureTask(SettableFuture future, Callable callable) {
        this.future = future;
        this.callable = zzdvv.checkNotNull(callable);
    }

    @Override
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public final Object runTask() throws Exception {
        return this.callable.call();
    }

    @Override
    public final String describeTask() {
        return this.callable.toString();
    }

    @Override
    public final void onComplete(Object result, Throwable throwable) {
        if (throwable == null) {
            this.future.set(result);
        } else {
            this.future.setException(throwable);
        }
    }
}
