package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Hands the outcome of an HttpUploadTask to its callback.
 */
public final class UploadResultTask implements Runnable {
    public final String appId;
    public final UploadCallback callback;
    public final int responseCode;
    public final Throwable error;
    public final byte[] response;
    public final Map<String, List<String>> headers;

    // The last argument is unused; HttpUploadTask always passes null.
    public UploadResultTask(String appId, UploadCallback callback, int responseCode, Throwable error, byte[] response, Map<String, List<String>> headers, Object unused) {
        this.appId = appId;
        this.callback = callback;
        this.responseCode = responseCode;
        this.error = error;
        this.response = response;
        this.headers = headers;
    }

    @Override
    public void run() {
        callback.onUploadComplete(appId, responseCode, error, response, headers);
    }
}
