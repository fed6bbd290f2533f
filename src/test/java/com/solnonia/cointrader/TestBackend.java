package com.solnonia.cointrader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** The stub backend on server_url's port, and the wait for its replies, shared by the screen tests. */
public final class TestBackend {

    /** Starts the backend, waiting (at most 60 s) while a test run elsewhere on this machine holds the port. */
    public static HttpServer start() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StubBackend.start(8765, new File("stubs/backend/data.json"));
            } catch (BindException e) {
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Steps the main looper, where Volley posts its replies, until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply from the backend in time", done.getAsBoolean());
    }
}
