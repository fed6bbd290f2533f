package unnamed;

/**
 * Java's StringBuilder under another name: create(s) starts a builder holding s.
 */
public final class StringHelper {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
