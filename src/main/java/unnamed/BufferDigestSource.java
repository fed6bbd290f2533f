/*
 * Feeds a byte range of a shared buffer into several message digests. Under the buffer's lock a
 * window is set and sliced off, so every digest reads the same bytes from position zero without
 * moving the shared buffer for other callers.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class BufferDigestSource implements DigestSource {
    public final ByteBuffer buffer;

    public BufferDigestSource(ByteBuffer buffer) {
        // The slice's position zero is the caller's position at construction time, so offsets
        // passed to updateDigests count from there.
        this.buffer = buffer.slice();
    }

    @Override
    public final void updateDigests(MessageDigest[] digests, long offset, int size) {
        ByteBuffer duplicate;
        synchronized (buffer) {
            int start = (int) offset;
            // Reopen the whole buffer first, so a window past the previous one's end can be set.
            ((Buffer) buffer).clear();
            ((Buffer) buffer).position(start);
            ((Buffer) buffer).limit(start + size);
            duplicate = buffer.slice();
        }
        for (MessageDigest messageDigest : digests) {
            ((Buffer) duplicate).position(0);
            messageDigest.update(duplicate);
        }
    }

    @Override
    public final long size() {
        // The slice's capacity is the source buffer's remaining byte count at construction.
        return buffer.capacity();
    }
}
