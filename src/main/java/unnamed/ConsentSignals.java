package unnamed;

/**
 * The owner that ConsentBundleWriter is made for; the writer uses none of its members.
 */
public final class ConsentSignals {
}
