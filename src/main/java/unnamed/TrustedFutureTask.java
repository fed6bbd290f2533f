package unnamed;

/**
 * A task that runs once unless its target is already done, and hands its result or failure to
 * onComplete.
 */
public abstract class TrustedFutureTask implements Runnable {
    public abstract boolean isDone();

    public abstract Object runTask() throws Exception;

    public abstract String describeTask();

    public abstract void onComplete(Object result, Throwable throwable);

    @Override
    public final void run() {
        if (isDone()) {
            return;
        }
        Object result = null;
        Throwable throwable = null;
        try {
            result = runTask();
        } catch (Throwable t) {
            throwable = t;
        }
        onComplete(result, throwable);
    }

    @Override
    public String toString() {
        return describeTask();
    }
}
