package unnamed;

/**
 * The owner that TracedRunnable is made for; TracedRunnable uses none of its members.
 */
public final class TracingUtils {
}
