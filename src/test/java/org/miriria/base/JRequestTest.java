/*
 * Tests JRequest against a loopback HTTP server started before each test that answers with its
 * request's method, raw query and body as JSON, or plain text on /text. The send helper queues a
 * request, routes the JSONObject success and String failure callbacks into one field, and polls
 * the main looper until a result arrives. The tests check how GET and POST carry parameters, which
 * callback receives non-JSON replies and failed connections, and the JobScheduler job that
 * getInstance sets up to rebuild the request queue.
 */
package org.miriria.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Last reply seen by send's callback; a JSONObject on success or a String on failure.
     */
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Echoes the method, query and body as JSON; /text answers plain text.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = exchange.getRequestURI().getPath().equals("/text") ? "plain text"
                    : new JSONObject(Map.of("method", exchange.getRequestMethod(),
                    "query", "" + exchange.getRequestURI().getRawQuery(), "body", body)).toString();
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object send(byte method, String url, Map<String, String> params) throws Exception {
        // Cleared first so the loop below waits for this request's reply and not an earlier one.
        result = null;
        JRequest.getInstance().StringReqQueue(RuntimeEnvironment.getApplication(), method, url, null, params,
                new JRequest.CompletedDataProcess() {
                    public void completedSuccess(JSONObject response) { result = response; }
                    public void completedWithFailed(String errorResponse) { result = errorResponse; }
                    // Only the String failure and JSONObject success callbacks set result; a reply
                    // landing in the other two leaves it null and ends in the no reply assertion.
                    public void completedWithFailed(JSONObject errorJson) { }
                    public void completedSuccess(JSONArray response) { }
                }, false, false);
        // Polls for up to 200 rounds of 50 ms, about ten seconds, idling the main looper each
        // round so callbacks posted there run.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", result);
        return result;
    }

    @Test
    public void postSendsFormParamsAndJsonReplyReachesSuccess() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("token", "a b");
        params.put("empty", null);
        JSONObject reply = (JSONObject) send(JRequest.HTTP_POST, base + "/echo", params);
        assertEquals("POST", reply.getString("method"));
        // Form encoding turns the space into +, so token=a b arrives as token=a+b.
        assertTrue(reply.getString("body"), reply.getString("body").contains("token=a+b"));
        // JRequest writes an empty string back into the caller's map in place of the null value.
        assertEquals("", params.get("empty"));
    }

    @Test
    public void getCarriesParamsInQueryString() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("c", "BTC");
        JSONObject reply = (JSONObject) send(JRequest.HTTP_GET, base + "/echo?x=1", params);
        assertEquals("GET", reply.getString("method"));
        // The parameters are appended to the existing query after an &, each pair ending in &, so
        // x=1 plus c=BTC gives x=1&c=BTC&.
        assertEquals("x=1&c=BTC&", reply.getString("query"));
    }

    @Test
    public void nonJsonReplyAndFailedConnectionReachFailed() throws Exception {
        // A reply that is not JSON reaches completedWithFailed(String) as its raw text.
        assertEquals("plain text", send(JRequest.HTTP_POST, base + "/text", new HashMap<>()));
        // With the server stopped the next request cannot connect, and its failure text begins
        // with Error: .
        server.stop(0);
        assertTrue(send(JRequest.HTTP_POST, base + "/echo", new HashMap<>()).toString().startsWith("Error: "));
    }

    @Test
    public void getInstanceSchedulesQueueJobWhoseRunRefreshesQueue() {
        // Clearing the singleton makes getInstance run its setup again, including scheduling the
        // job.
        JRequest.instance = null;
        JRequest.getInstance();
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one pending job is expected, and it targets InitInetQueueServices.
        assertEquals(1, jobs.size());
        assertEquals(InitInetQueueServices.class.getName(), jobs.get(0).getService().getClassName());

        Object before = JHTTPQueue.requestQueue;
        // The queue is cleared and pending jobs cancelled so the checks below see only what
        // onStartJob does.
        JHTTPQueue.requestQueue = null;
        scheduler.cancelAll();
        Robolectric.setupService(InitInetQueueServices.class).onStartJob(null);
        assertNotNull(JHTTPQueue.requestQueue);
        // The job must build a new queue, not restore the old one, and schedule itself again,
        // which leaves one pending job.
        assertNotSame(before, JHTTPQueue.requestQueue);
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }
}
