// Stand-in for the Play-services measurement internal zzeu (the network service that uploads measurement data; the obfuscated original can't be had):
// only what HttpUploadTask calls. It opens the connection, gzips the body, logs, reads the reply and runs the result task on its executor.
package com.google.android.gms.measurement.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

public class zzeu {
    public final zzer log = new zzer();
    public final Gzip gzip = new Gzip();
    public final Scheduler scheduler;

    public zzeu(Executor executor) {
        this.scheduler = new Scheduler(executor);
    }

    // The original checks that it runs on its worker thread; this stand-in has no thread of its own.
    public void zzb() {
    }

    public HttpURLConnection zza(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        http.setDefaultUseCaches(false);
        http.setConnectTimeout(60000);
        http.setReadTimeout(61000);
        http.setInstanceFollowRedirects(false);
        http.setDoInput(true);
        return http;
    }

    public Gzip f_() {
        return gzip;
    }

    public zzer zzq() {
        return log;
    }

    public Scheduler zzp() {
        return scheduler;
    }

    // The whole response body.
    public static byte[] a(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static final class Gzip {
        public byte[] c(byte[] data) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(data);
            }
            return out.toByteArray();
        }
    }

    public static final class Scheduler {
        public final Executor executor;

        public Scheduler(Executor executor) {
            this.executor = executor;
        }

        public void zza(Runnable task) {
            executor.execute(task);
        }
    }
}
