package unnamed;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.Callable;

/**
 * Applies the storage and zoom settings to a WebView's WebSettings. It returns true once they are
 * set.
 */
public final class WebSettingsConfigurer implements Callable {
    public final Context context;
    public final WebSettings settings;

    @Override
    public final Object call() {
        Context context = this.context;
        WebSettings webSettings = settings;
        // getCacheDir() can return null. In that case app cache stays untouched, but the remaining
        // settings are still applied.
        if (context.getCacheDir() != null) {
            webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
            webSettings.setAppCacheMaxSize(0L);
            webSettings.setAppCacheEnabled(true);
        }
        // The database path is resolved inside this app's private database directory under a fixed
        // name.
        webSettings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(false);
        return true;
    }

    public WebSettingsConfigurer(Context context, WebSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
