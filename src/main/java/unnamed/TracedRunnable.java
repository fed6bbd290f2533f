/*
 * Runs a task with a span made current in the gRPC context. Afterwards it restores the previous
 * context and, if endSpan is set, ends the span, whether the task returns or throws.
 */
package unnamed;

import io.grpc.Context;
import io.opencensus.trace.Span;
import io.opencensus.trace.unsafe.ContextUtils;

public final class TracedRunnable implements Runnable {
    public final boolean endSpan;
    public final Span span;
    public final Runnable task;

    public TracedRunnable(Span span, Runnable task, boolean endSpan, TracingUtils owner) {
        this.span = span;
        this.task = task;
        this.endSpan = endSpan;
    }

    @Override
    public void run() {
        // attach returns the context that was current before, which detach needs in order to
        // restore it.
        Context previous = ContextUtils.withValue(Context.current(), span).attach();
        try {
            task.run();
        } catch (Throwable th) {
            // The throwable is recorded on the span before being rethrown. Checked throwables are
            // wrapped in a RuntimeException because run cannot declare them.
            try {
                Utils.recordError(span, th);
                if (th instanceof RuntimeException) {
                    throw ((RuntimeException) th);
                } else if (th instanceof Error) {
                    throw ((Error) th);
                } else {
                    throw new RuntimeException("unexpected", th);
                }
            } finally {
                Context.current().detach(previous);
                if (endSpan) {
                    span.end();
                }
            }
        }
        Context.current().detach(previous);
        if (endSpan) {
            span.end();
        }
    }
}
