package com.solnonia.cointrader.utils;

import android.content.Context;
import android.net.Uri;

import com.solnonia.cointrader.R;

public class Constant {
    /**
     * The help page, served by the backend.
     */
    public static final String HELPLINE = "http://localhost:8765/help.php";
    /**
     * The key JSecure encrypts the request and reply tokens with; the backend holds the same key.
     */
    public static final String TOKEN_KEY = "cointrader-token";

    /**
     * The backend's base URL, from the string resource server_url.
     */
    public static String SERVER(Context context) {
        return context.getString(R.string.server_url);
    }

    /**
     * Whether a web page's origin is the backend's own: the same scheme, host and port.
     */
    public static boolean isServerOrigin(Context context, Uri origin) {
        Uri server = Uri.parse(SERVER(context));
        return (server.getScheme() + "://" + server.getAuthority()).equalsIgnoreCase(origin.getScheme() + "://" + origin.getAuthority());
    }
}
