package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * A future completed from outside through set or setException.
 */
public final class SettableFuture extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
