package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Told the outcome of an upload: the response code (0 if none was read), the failure if any, the
 * response body on success, and the response headers if they were read.
 */
public interface UploadCallback {
    void onUploadComplete(String appId, int responseCode, Throwable error, byte[] response, Map<String, List<String>> headers);
}
