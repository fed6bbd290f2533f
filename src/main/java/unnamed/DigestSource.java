package unnamed;

import java.security.MessageDigest;

/**
 * A source of bytes whose windows can be fed into digests.
 */
public interface DigestSource {
    // Feeds bytes [offset, offset + size) of the source into each digest.
    void updateDigests(MessageDigest[] digests, long offset, int size);

    long size();
}
