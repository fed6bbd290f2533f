/*
 * Performs one HTTP request on a worker thread, optionally posting a transformed payload labelled
 * as gzip, and hands the outcome to an UploadResultTask scheduled through the measurement service.
 * Headers are added first, then the body is sent with a fixed length, and the response code,
 * header fields and body are read. On success, on IOException and on any other throwable, the
 * connection is disconnected and a result task is scheduled carrying whatever was gathered so far;
 * other throwables are then rethrown.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzer;
import com.google.android.gms.measurement.internal.zzeu;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

@WorkerThread
public final class HttpUploadTask implements Runnable {
    public final byte[] payload;
    public final String appId;
    public final URL url;
    public final Map<String, String> headers;
    public final UploadCallback callback;
    public final zzeu measurementService;

    public HttpUploadTask(zzeu measurementService, String appId, URL url, byte[] payload, Map<String, String> headers, UploadCallback callback) {
        this.measurementService = measurementService;
        // appId must be non-empty, and url and callback must be non-null. payload and headers may
        // be null.
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(callback);
        this.url = url;
        this.payload = payload;
        this.callback = callback;
        this.appId = appId;
        this.headers = headers;
    }

    @Override
    public final void run() {
        this.measurementService.zzb();
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        Map<String, List<String>> headerFields = null;
        // Stays 0 if the failure happens before a response code is read, so the result task then
        // carries 0.
        int responseCode = 0;
        try {
            connection = this.measurementService.zza(this.url);
            if (this.headers != null) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // With no payload, no body is written and the request goes straight to reading the
            // response.
            if (this.payload != null) {
                // The bytes sent are the service's transformation of the payload, so body.length,
                // not payload.length, is what gets logged and fixes the streaming length.
                byte[] body = this.measurementService.f_().c(this.payload);
                this.measurementService.zzq().zzw().zza("Uploading data. size", body.length);
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Encoding", "gzip");
                // Fixed-length streaming needs the exact byte count before connect. Writing more
                // or fewer bytes than body.length makes the request fail with an IOException.
                connection.setFixedLengthStreamingMode(body.length);
                connection.connect();
                outputStream = connection.getOutputStream();
                outputStream.write(body);
                outputStream.close();
                // closed successfully; nothing left to close on a later failure
                outputStream = null;
            }
            responseCode = connection.getResponseCode();
            headerFields = connection.getHeaderFields();
            // The response body is read through the service helper before disconnect, because
            // disconnect releases the connection's streams.
            byte[] response = zzeu.a(connection);
            connection.disconnect();
            // Success result: no exception, the response bytes and the captured header fields.
            this.measurementService.zzp().zza(new UploadResultTask(this.appId, this.callback, responseCode, null, response, headerFields, null));
        } catch (IOException e) {
            // Non-null only if the failure came after the output stream was opened and before it
            // was closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    this.measurementService.zzq().zze().zza("Error closing HTTP compressed POST connection output stream. appId", zzer.zza(this.appId), e2);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Passes the IOException together with whatever code and headers were captured before
            // the failure, and no response body.
            this.measurementService.zzp().zza(new UploadResultTask(this.appId, this.callback, responseCode, e, null, headerFields, null));
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    this.measurementService.zzq().zze().zza("Error closing HTTP compressed POST connection output stream. appId", zzer.zza(this.appId), e2);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            this.measurementService.zzp().zza(new UploadResultTask(this.appId, this.callback, responseCode, null, null, headerFields, null));
            throw th;
        }
    }
}
