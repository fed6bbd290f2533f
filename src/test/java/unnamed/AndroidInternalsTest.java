package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.common.api.internal.zaak;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.measurement.internal.zzeu;
import com.google.android.gms.signin.internal.zaj;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidInternalsTest {
    @Test
    public void httpUploadSendsGzippedBodyAndReportsReplyOrFailure() throws Exception {
        // Port 0 lets the server pick a free port; base uses the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> received = new ArrayList<>();
        server.createContext("/ok", exchange -> {
            // The /ok handler ungzips the request body and records the X-App header and body
            // joined by a colon, so a body that is not gzip fails here.
            try (InputStream body = new GZIPInputStream(exchange.getRequestBody())) {
                received.add(exchange.getRequestHeaders().getFirst("X-App") + ":" + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] reply = "stored".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/fail", exchange -> {
            // /fail answers 500 with no body; -1 tells the server that no body follows.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            zzeu service = new zzeu(Runnable::run);
            Object[] result = new Object[4];
            // The callback keeps app id, status code, error and reply body; the headers argument
            // is ignored.
            UploadCallback callback = (appId, code, error, response, headers) -> {
                result[0] = appId;
                result[1] = code;
                result[2] = error;
                result[3] = response;
            };
            byte[] payload = "events".getBytes(StandardCharsets.UTF_8);
            // The upload runs inline through run(), so the assertions can follow at once.
            new HttpUploadTask(service, "app", new URL(base + "/ok"), payload, Collections.singletonMap("X-App", "app"), callback).run();
            assertEquals(List.of("app:events"), received);
            assertEquals("app", result[0]);
            assertEquals(200, result[1]);
            assertNull(result[2]);
            // On success the reply body comes back as raw bytes and the error is null.
            assertArrayEquals("stored".getBytes(StandardCharsets.UTF_8), (byte[]) result[3]);

            // Passing null headers is accepted; on 500 the task reports an IOException and no
            // body.
            new HttpUploadTask(service, "app", new URL(base + "/fail"), payload, null, callback).run();
            assertEquals(500, result[1]);
            assertTrue(result[2] instanceof IOException);
            assertNull(result[3]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void consentAndContainerWritersFillTheirTargets() throws Exception {
        Bundle iab = new Bundle();
        Bundle bundle = new Bundle();
        // The writer copies the two consent strings into the bundle under fixed keys.
        new ConsentBundleWriter("consent", "fc", iab, new ConsentSignals()).zzs(bundle);
        assertEquals("consent", bundle.getString("consent_string"));
        assertEquals("fc", bundle.getString("fc_consent"));
        // The IAB bundle is stored as the same instance, not a copy.
        assertSame(iab, bundle.getBundle("iab_consent_info"));

        JSONObject json = new JSONObject("{\"sdk_env\":{\"container_version\":1}}");
        ContainerVersionWriter.INSTANCE.zzs(json);
        // An existing sdk_env.container_version is replaced by the writer's own value.
        assertEquals(12451009, json.getJSONObject("sdk_env").getInt("container_version"));
        JSONObject bare = new JSONObject();
        ContainerVersionWriter.INSTANCE.zzs(bare);
        // A JSON object without sdk_env is left as it is; the writer adds no keys.
        assertEquals(0, bare.length());
    }

    @Test
    public void serviceConnectionSendsQueuedRequestsOrFails() {
        List<Integer> delivered = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The fake service records each message's what code in arrival order.
                delivered.add(message.what);
            }
        });
        MessengerConnection connection = new MessengerConnection(new MessengerConnection.Client(Runnable::run));
        // A request queued before the connection exists must be sent once the binder arrives.
        connection.requests.add(Message.obtain(null, 7));
        new ServiceConnectionTask(connection, service.getBinder()).run();
        shadowOf(Looper.getMainLooper()).idle();
        // After a good binder the connection's state is 2 and the queued message 7 has been
        // delivered through the main looper.
        assertEquals(2, connection.state);
        assertEquals(List.of(7), delivered);

        MessengerConnection missing = new MessengerConnection(new MessengerConnection.Client(Runnable::run));
        // A null binder moves the connection to state 4 with the failure reason Null service
        // connection.
        new ServiceConnectionTask(missing, null).run();
        assertEquals(4, missing.state);
        assertEquals("Null service connection", missing.failureReason);
    }

    @Test
    public void signInResultIsHandedOnThroughTheHandler() {
        zaak callback = new zaak(new zabe(Looper.getMainLooper()));
        zaj response = new zaj();
        // zab posts the response through the handler on the main looper, so nothing reaches the
        // callback until the looper is idled.
        new WeakCallbackHandler(callback).zab(response);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback must receive the very response object passed in.
        assertSame(response, callback.result);
    }

    @Test
    public void webSettingsGetStorageAndZoom() {
        Context context = RuntimeEnvironment.getApplication();
        WebSettings settings = new WebView(context).getSettings();
        // call() returns true once the settings are changed.
        assertEquals(true, new WebSettingsConfigurer(context, settings).call());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        // Built-in zoom is on but the on-screen zoom controls are hidden, and content access is
        // turned off.
        assertFalse(settings.getDisplayZoomControls());
        assertFalse(settings.getAllowContentAccess());
    }
}
