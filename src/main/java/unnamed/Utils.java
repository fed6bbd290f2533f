package unnamed;

import io.opencensus.trace.Span;
import io.opencensus.trace.Status;

import jnr.constants.platform.Errno;
import jnr.enxio.channels.NativeException;

public final class Utils {
    /**
     * Closes a native file descriptor; a failing close is reported with its errno.
     */
    public static void close(int fd) throws NativeException {
        if (KqueueLibrary.libc.close(fd) < 0) {
            Errno errno = Errno.valueOf(KqueueLibrary.runtime.getLastError());
            throw new NativeException(errno.description(), errno);
        }
    }

    /**
     * Marks the span as failed, with the throwable's message (or its class name) as description.
     */
    public static void recordError(Span span, Throwable error) {
        String message = error.getMessage();
        span.setStatus(Status.UNKNOWN.withDescription(message != null ? message : error.getClass().getSimpleName()));
    }
}
