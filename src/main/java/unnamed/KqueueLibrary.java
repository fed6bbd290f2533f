package unnamed;

import jnr.enxio.channels.Native;
import jnr.ffi.LibraryLoader;
import jnr.ffi.Platform;

/**
 * The libc calls KqueueSelector makes (pipe, kqueue, kevent, read, write, close), bound through
 * jnr-ffi. kqueue and kevent exist only on BSD and macOS kernels.
 */
public final class KqueueLibrary {
    public static final Native.LibC libc = LibraryLoader.create(Native.LibC.class)
            .load(Platform.getNativePlatform().getStandardCLibraryName());
    // The runtime of the binding, which holds errno after each call.
    public static final jnr.ffi.Runtime runtime = jnr.ffi.Runtime.getRuntime(libc);
}
