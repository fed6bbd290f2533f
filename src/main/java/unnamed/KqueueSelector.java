/*
 * Implements a NIO Selector on a BSD kqueue through native calls, for channels that expose a
 * native descriptor. Keys are grouped per descriptor in keyStates. Registration and interest
 * changes submit kernel filter changes at once. Cancelled keys instead become filter deletions in
 * changeBuffer, which go out with the next kevent wait. A pipe is watched so that wakeup can end a
 * blocked select. The key map, the per-descriptor filter state and the ready sets are updated
 * under lock.
 */
package unnamed;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.nio.channels.spi.AbstractSelector;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jnr.constants.platform.Errno;
import jnr.enxio.channels.Native;
import jnr.enxio.channels.NativeException;
import jnr.enxio.channels.NativeSelectableChannel;
import jnr.enxio.channels.NativeSelectorProvider;
import jnr.ffi.Memory;
import jnr.ffi.Pointer;
import jnr.ffi.StructLayout;
import jnr.ffi.Type;
import jnr.ffi.TypeAlias;

public class KqueueSelector extends AbstractSelector {
    /**
     * -1 marks the queue as not open or already closed. implCloseSelector checks it before
     * closing.
     */
    public int kqueueFd = -1;
    public final jnr.ffi.Runtime runtime = jnr.ffi.Runtime.getSystemRuntime();
    public final KeventWriter keventLayout = KeventWriter.INSTANCE;
    /**
     * Wakeup pipe: index 0 is the read end registered with kqueue, and index 1 is the end that
     * wakeup writes to.
     */
    public final int[] pipeFds = {-1, -1};
    public final Object lock = new Object();
    /**
     * Maps each descriptor to the keys registered for it. Several keys may share one descriptor.
     */
    public final Map<Integer, KeyState> keyStates = new ConcurrentHashMap();
    /**
     * Returned directly by selectedKeys. Entries stay until the caller removes them or
     * cancellation processing drops them.
     */
    public final Set<SelectionKey> selectedKeySet = new LinkedHashSet();
    /**
     * Zero timeout, so kevent calls that only submit changes return at once.
     */
    public final Native.Timespec timeout = new Native.Timespec(0, 0);
    /**
     * Room for 100 kevent records. processCancelledKeys flushes at 100, so its index never passes
     * the end.
     */
    public final Pointer changeBuffer = Memory.allocateDirect(this.runtime, this.keventLayout.struct.size() * 100);
    /**
     * Receives up to 100 events per select, matching the event limit doSelect passes to kevent.
     */
    public final Pointer eventBuffer = Memory.allocateDirect(this.runtime, this.keventLayout.struct.size() * 100);
    /**
     * Holds the two filter changes of updateInterest, so a register on another thread can't
     * overwrite deletions waiting in changeBuffer for the next select.
     */
    public final Pointer interestBuffer = Memory.allocateDirect(this.runtime, this.keventLayout.struct.size() * 2);

    /**
     * Per-descriptor record of the keys using it and of whether the read and write filters are
     * currently registered in the kernel, so updateInterest sends only transitions.
     */
    public static class KeyState {
        public final int fd;
        public final Set<KqueueSelectionKey> keys = new HashSet();
        public boolean readRegistered = false;
        public boolean writeRegistered = false;

        public KeyState(int fd) {
            this.fd = fd;
        }
    }

    public KqueueSelector(NativeSelectorProvider nativeSelectorProvider) {
        super(nativeSelectorProvider);
        KqueueLibrary.libc.pipe(this.pipeFds);
        this.kqueueFd = KqueueLibrary.libc.kqueue();
        // watch the read end of the wakeup pipe
        this.keventLayout.setKevent(this.changeBuffer, 0, this.pipeFds[0], -1, 1);
        // Submits the one change with no event list and a zero timeout, so the call returns
        // immediately.
        KqueueLibrary.libc.kevent(this.kqueueFd, this.changeBuffer, 1, null, 0, this.timeout);
    }

    public final int doSelect(long millis) {
        // Deletions for cancelled keys are left in changeBuffer and sent as the change list of
        // this same kevent call.
        int changeCount = processCancelledKeys();
        Native.Timespec timespec = null;
        // A negative value means no limit, because a null timespec blocks until an event or a
        // wakeup. Example: 2500 ms gives 2 seconds plus 500,000,000 nanoseconds.
        if (millis >= 0) {
            timespec = new Native.Timespec(TimeUnit.MILLISECONDS.toSeconds(millis), TimeUnit.MILLISECONDS.toNanos(millis % 1000));
        }

        int n;
        try {
            // begin and end bracket the blocking call, as AbstractSelector requires, so
            // interrupting the selecting thread can wake it.
            this.begin();
            do {
                // Retries only when a signal interrupts the call (EINTR). Any other error leaves n
                // negative, so the loop below runs zero times and 0 is returned.
                n = KqueueLibrary.libc.kevent(this.kqueueFd, this.changeBuffer, changeCount, this.eventBuffer, 100, timespec);
            } while (n < 0 && Errno.EINTR.equals(Errno.valueOf(KqueueLibrary.runtime.getLastError())));
        } finally {
            this.end();
        }

        synchronized(this.lock) {
            int count = 0;

            // count rises once per key per event, so a descriptor with several keys, or with both
            // a read and a write event, counts more than once.
            for(int i = 0; i < n; i++) {
                // Reads the ident field of the i-th kevent record through its struct offset.
                int fd = (int) this.eventBuffer.getInt(this.keventLayout.typeInt, this.keventLayout.struct.size() * i + this.keventLayout.struct.ident.offset());
                // Events for descriptors no longer in keyStates are ignored, unless they come from
                // the wakeup pipe.
                KeyState keyState = this.keyStates.get(fd);
                if (keyState != null) {
                    short filter = this.eventBuffer.getShort(this.keventLayout.struct.size() * i + this.keventLayout.struct.filter.offset());

                    for (KqueueSelectionKey key : keyState.keys) {
                        int readyOps = 0;
                        // -1 is the read filter, -2 the write filter
                        if (filter == -1) {
                            // readySet is replaced, not merged, so a later event for the same fd
                            // overwrites it.
                            readyOps = key.interestSet & (SelectionKey.OP_READ | SelectionKey.OP_ACCEPT);
                        }

                        // A write event reports only the OP_WRITE and OP_CONNECT bits that are in
                        // the key's interest set. Ops outside the interest set never become ready.
                        if (filter == -2) {
                            readyOps |= key.interestSet & (SelectionKey.OP_WRITE | SelectionKey.OP_CONNECT);
                        }

                        ++count;
                        key.readySet = readyOps;
                        // Because the set is a LinkedHashSet, keys keep their first-selected order
                        // and are never duplicated.
                        if (!this.selectedKeySet.contains(key)) {
                            this.selectedKeySet.add(key);
                        }
                    }
                } else if (fd == this.pipeFds[0]) {
                    // drain the wakeup byte
                    byte[] bytes = new byte[1];
                    // Only one byte is read per event, so bytes from repeated wakeup calls are
                    // drained over later selects.
                    KqueueLibrary.libc.read(this.pipeFds[0], bytes, bytes.length);
                }
            }

            return count;
        }
    }

    @Override
    public void implCloseSelector() throws NativeException {
        // Each descriptor is closed only if it is still open. All three are then set to -1, so a
        // repeat call closes nothing.
        if (this.kqueueFd != -1) {
            Utils.close(kqueueFd);
        }

        if (pipeFds[0] != -1) {
            Utils.close(pipeFds[0]);
        }

        if (pipeFds[1] != -1) {
            Utils.close(pipeFds[1]);
        }

        this.kqueueFd = this.pipeFds[1] = this.pipeFds[0] = -1;
        // After the descriptors are closed, each remaining key is deregistered from its channel
        // through AbstractSelector.deregister.
        for (Map.Entry<Integer, KeyState> keyStateEntry: keyStates.entrySet()) {
            for (final KqueueSelectionKey key : keyStateEntry.getValue().keys) {
                deregister(key);
            }
        }
    }

    @Override
    public Set<SelectionKey> keys() {
        // Builds a new unmodifiable snapshot on each call, so keys registered later do not appear
        // in a set already returned.
        HashSet set = new HashSet();

        for (KeyState state : keyStates.values()) {
            set.addAll(state.keys);
        }

        return Collections.unmodifiableSet(set);
    }

    @Override
    public SelectionKey register(AbstractSelectableChannel channel, int ops, Object attachment) {
        // The key takes its descriptor from the channel. Keys on the same descriptor share one
        // KeyState.
        KqueueSelectionKey key = new KqueueSelectionKey(this, (NativeSelectableChannel)channel, ops);
        synchronized(this.lock) {
            KeyState keyState = keyStates.get(key.getFd());
            if (keyState == null) {
                keyState = new KeyState(key.getFd());
                this.keyStates.put(key.getFd(), keyState);
            }

            keyState.keys.add(key);
            // Kernel filters change here, at register time, not at the next select.
            this.updateInterest(keyState);
        }

        key.attach(attachment);
        return key;
    }

    @Override
    public int select(long timeout) {
        return this.doSelect(timeout);
    }

    @Override
    public int selectNow() {
        // Zero milliseconds gives a zero timespec, so kevent polls without blocking.
        return this.doSelect(0L);
    }

    @Override
    public Set<SelectionKey> selectedKeys() {
        // This is the live set, not a copy. Callers remove handled keys from it.
        return this.selectedKeySet;
    }

    @Override
    public Selector wakeup() {
        // The byte's value does not matter. Its arrival fires the pipe's read filter and ends a
        // blocked kevent wait.
        byte[] bytes = new byte[1];
        KqueueLibrary.libc.write(this.pipeFds[1], bytes, bytes.length);
        return this;
    }

    @Override
    public int select() {
        // -1 makes doSelect pass a null timespec, which blocks until an event or a wakeup.
        return this.doSelect(-1L);
    }

    /**
     * Returns how many change records remain in changeBuffer for doSelect to submit.
     */
    public final int processCancelledKeys() {
        Set<SelectionKey> keys = cancelledKeys();
        int changeBufferIndex = 0;

        // Locks the cancelled-key set first and the selector lock second, always in that order.
        synchronized (keys) {
            synchronized(this.lock) {
                Iterator ci = keys.iterator();

                while(ci.hasNext()) {
                    KqueueSelectionKey key = (KqueueSelectionKey) ci.next();
                    KeyState keyState = keyStates.get(key.getFd());
                    deregister(key);

                    synchronized(this.selectedKeySet) {
                        this.selectedKeySet.remove(key);
                    }

                    keyState.keys.remove(key);
                    // Filters stay in place while other keys on the same descriptor remain.
                    if (keyState.keys.isEmpty()) {
                        // remove both filters once the last key of the fd is gone
                        this.keventLayout.setKevent(this.changeBuffer, changeBufferIndex++, key.getFd(), -1, 2);
                        this.keventLayout.setKevent(this.changeBuffer, changeBufferIndex++, key.getFd(), -2, 2);
                        // Dropping the state means a later register on this descriptor starts with
                        // both filters marked unregistered, so they are added again.
                        this.keyStates.remove(key.getFd());
                    }
                    // Each emptied descriptor writes two records, so the index is always even and
                    // reaches exactly 100 after fifty descriptors. Example: 50 emptied descriptors
                    // produce 100 records, which are submitted here, and the index returns to 0.
                    if (changeBufferIndex >= 100) {
                        // change buffer full: submit now and start over
                        KqueueLibrary.libc.kevent(this.kqueueFd, this.changeBuffer, changeBufferIndex, null, 0, this.timeout);
                        changeBufferIndex = 0;
                    }
                }
            }

            // The set is cleared only after the loop, so each cancelled key is handled exactly
            // once.
            keys.clear();
            // Records from the last partial batch go out with the select's kevent call, not from
            // here.
            return changeBufferIndex;
        }
    }

    /**
     * Recomputes which filters the descriptor needs from all of its keys and submits only the
     * changes. A filter is registered when the first interested key appears and marked
     * unregistered when none remain, so zero, one or two records are sent.
     */
    public final void updateInterest(KeyState state) {
        int readCount = 0;
        int writeCount = 0;
        synchronized(this.lock) {
            for (KqueueSelectionKey key : state.keys) {
                // OP_ACCEPT counts toward the read filter and OP_CONNECT toward the write filter,
                // matching how doSelect maps the two filters back to ops.
                if ((key.interestSet & (SelectionKey.OP_READ | SelectionKey.OP_ACCEPT)) != 0) {
                    ++readCount;
                }

                if ((key.interestSet & (SelectionKey.OP_WRITE | SelectionKey.OP_CONNECT)) != 0) {
                    ++writeCount;
                }
            }

            Integer[] filters = new Integer[]{-1, -2};
            int changeCount = 0;

            for(int i = 0; i < 2; ++i) {
                Integer filter = filters[i];
                // 0 means this filter does not change, and no record is written for it.
                int flags = 0;
                if (filter == -1) {
                    if (readCount > 0 && !state.readRegistered) {
                        state.readRegistered = true;
                        // 37 is the value sent when a filter goes from unused to used, and 8 when
                        // its last interested key goes.
                        flags = 37;
                    } else if(readCount == 0 && state.readRegistered) {
                        state.readRegistered = false;
                        flags = 8;
                    }
                }

                if (filter == -2) {
                    if(writeCount > 0 && !state.writeRegistered) {
                        state.writeRegistered = true;
                        flags = 37;
                    } else if(writeCount == 0 && state.writeRegistered) {
                        state.writeRegistered = false;
                        flags = 8;
                    }
                }

                if(flags != 0) {
                    // changeCount is the record index, so when both filters change the write
                    // record lands at index 1.
                    this.keventLayout.setKevent(this.interestBuffer, changeCount++, state.fd, filter, flags);
                }
            }

            // Also called when changeCount is 0, which submits nothing and returns at once because
            // of the zero timeout.
            KqueueLibrary.libc.kevent(this.kqueueFd, this.interestBuffer, changeCount, null, 0, this.timeout);
        }
    }

    public void updateKeyInterest(KqueueSelectionKey key) {
        synchronized(this.lock) {
            // Looks up the shared state so interest is recomputed over every key on the
            // descriptor, not only this one.
            KeyState state = this.keyStates.get(key.getFd());
            this.updateInterest(state);
        }
    }

    /**
     * Fields are laid out in declaration order, so the offsets of ident, filter and flags come
     * from the order below.
     */
    public static class KeventStruct extends StructLayout {
        public final uintptr_t ident;
        public final int16_t filter;
        public final u_int16_t flags;

        public KeventStruct(jnr.ffi.Runtime runtime) {
            super(runtime);
            this.ident = this.new uintptr_t();
            this.filter = this.new int16_t();
            this.flags = this.new u_int16_t();
            // remaining kevent fields, declared for the struct layout and size
            this.new u_int32_t();
            this.new intptr_t();
            this.new Pointer();
        }
    }

    public static final class KeventWriter {
        public static final KeventWriter INSTANCE = new KeventWriter();
        public final KeventStruct struct;
        public final Type typeInt;

        public KeventWriter() {
            this.struct = new KeventStruct(jnr.ffi.Runtime.getSystemRuntime());
            // ident is written and read with this type, so its width matches the pointer-sized
            // field.
            this.typeInt = this.struct.getRuntime().findType(TypeAlias.uintptr_t);
        }

        /**
         * Writes ident, filter and flags of the record at index and leaves the record's other
         * bytes as they were in the buffer.
         */
        public final void setKevent(Pointer pointer, int index, int ident, int filter, int flags) {
            pointer.putInt(this.typeInt, this.struct.size() * (long)index + this.struct.ident.offset(), ident);
            pointer.putShort(this.struct.size() * (long)index + this.struct.filter.offset(), (short)filter);
            pointer.putInt(this.struct.size() * (long)index + this.struct.flags.offset(), flags);
        }
    }
}
