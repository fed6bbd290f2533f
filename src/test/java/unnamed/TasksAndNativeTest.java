package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaop;
import com.google.android.gms.internal.ads.zzeah;
import com.google.android.gms.internal.ads.zzebv;
import com.google.android.gms.internal.ads.zzefz;
import com.google.android.gms.measurement.internal.zzfw;
import com.google.android.gms.measurement.internal.zzkr;
import com.google.android.gms.measurement.internal.zzn;
import com.google.common.util.concurrent.SettableFuture;

import io.grpc.Context;
import io.opencensus.trace.Annotation;
import io.opencensus.trace.AttributeValue;
import io.opencensus.trace.EndSpanOptions;
import io.opencensus.trace.Link;
import io.opencensus.trace.Span;
import io.opencensus.trace.SpanContext;
import io.opencensus.trace.Status;
import io.opencensus.trace.unsafe.ContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import jnr.ffi.Memory;
import jnr.ffi.Pointer;

import org.junit.Test;

public class TasksAndNativeTest {
    @Test
    public void callableFutureTaskSetsValueOrException() throws Exception {
        SettableFuture ok = SettableFuture.create();
        new CallableFutureTask(ok, () -> "value").run();
        assertEquals("value", ok.get());

        SettableFuture failed = SettableFuture.create();
        IOException error = new IOException("down");
        new CallableFutureTask(failed, () -> { throw error; }).run();
        assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
    }

    @Test
    public void tracedRunnableMakesSpanCurrentEndsItAndRethrows() {
        RecordingSpan span = new RecordingSpan();
        Span[] seen = new Span[1];
        new TracedRunnable(span, () -> seen[0] = ContextUtils.getValue(Context.current()), true, new TracingUtils()).run();
        assertSame(span, seen[0]);
        assertEquals(1, span.ends);

        RecordingSpan failing = new RecordingSpan();
        IllegalStateException boom = new IllegalStateException("boom");
        Runnable task = () -> { throw boom; };
        assertSame(boom, assertThrows(IllegalStateException.class, new TracedRunnable(failing, task, true, null)::run));
        assertEquals(1, failing.ends);
        assertEquals(Status.CanonicalCode.UNKNOWN, failing.status.getCanonicalCode());
        assertEquals("boom", failing.status.getDescription());
        assertTrue(ContextUtils.getValue(Context.current()) != failing);
    }

    @Test
    public void keventWriterFillsTheIndexedEntry() {
        KqueueSelector.KeventWriter writer = KqueueSelector.KeventWriter.INSTANCE;
        KqueueSelector.KeventStruct layout = writer.struct;
        int size = layout.size();
        Pointer buffer = Memory.allocateDirect(layout.getRuntime(), size * 3);
        writer.setKevent(buffer, 2, 42, -2, 37);
        long base = 2L * size;
        assertEquals(42, buffer.getInt(writer.typeInt, base + layout.ident.offset()));
        assertEquals(-2, buffer.getShort(base + layout.filter.offset()));
        assertEquals(37, buffer.getShort(base + layout.flags.offset()));
        assertEquals(0, buffer.getInt(writer.typeInt, size + layout.ident.offset()));
    }

    @Test
    public void keyDeserializerWrapsTheRemotePrimitiveOfTheKeyType() {
        Object remote = new Object();
        zzeah.register(new zzeah() {
            @Override public boolean supports(String typeName) { return typeName.startsWith("test-kms://"); }
            @Override public Object zzhj(String typeName) { return remote; }
        });
        Object template = "AES128_GCM";
        zzebv primitive = (zzebv) new KeyDeserializer(zzefz.class).zzah(new zzefz(new zzefz.Params("test-kms://key", template)));
        assertSame(template, primitive.dataKeyTemplate);
        assertSame(remote, primitive.remote);
    }

    @Test
    public void serviceTaskSetsOrClearsTheUserProperty() {
        zzfw service = new zzfw();
        zzn config = new zzn("app");
        new ServiceTask(service, new zzkr("level", 3L), config).run();
        assertEquals(3L, service.a.properties.get("app").get("level"));
        new ServiceTask(service, new zzkr("level", null), config).run();
        assertTrue(service.a.properties.get("app").isEmpty());
    }

    @Test
    public void adNotifiersReachTheAd() {
        List<String> calls = new ArrayList<>();
        new AdLoadedNotifier(new zzaop(() -> calls.add("loaded"))).run();
        new AdLoadedNotifier(new zzaop(() -> { throw new RemoteException("gone"); })).run();
        new ExposureEndAction("unit-1").accept(calls::add);
        assertEquals(List.of("loaded", "unit-1"), calls);
    }

    static final class RecordingSpan extends Span {
        int ends;
        Status status;

        RecordingSpan() {
            super(SpanContext.INVALID, null);
        }

        @Override public void addAnnotation(String description, Map<String, AttributeValue> attributes) {}
        @Override public void addAnnotation(Annotation annotation) {}
        @Override public void addLink(Link link) {}
        @Override public void setStatus(Status status) { this.status = status; }
        @Override public void end(EndSpanOptions options) { ends++; }
    }
}
