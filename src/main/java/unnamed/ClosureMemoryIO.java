/*
 * Presents a native closure's code address as memory that cannot be read or written, keeps the
 * closure proxy referenced next to it, and reports its size as zero.
 */
package unnamed;

import com.kenai.jffi.Closure;

import jnr.ffi.provider.InAccessibleMemoryIO;
import jnr.ffi.provider.jffi.NativeClosureProxy;

public class ClosureMemoryIO extends InAccessibleMemoryIO {
    public final NativeClosureProxy closureProxy;

    public ClosureMemoryIO(jnr.ffi.Runtime runtime, Closure.Handle handle, NativeClosureProxy closureProxy) {
        super(runtime, handle.getAddress(), true);
        this.closureProxy = closureProxy;
    }

    @Override
    public long size() {
        return 0L;
    }
}
