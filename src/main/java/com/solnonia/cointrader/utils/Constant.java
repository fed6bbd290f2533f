package com.solnonia.cointrader.utils;

import android.content.Context;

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
}
