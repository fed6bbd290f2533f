/*
 * Lazily builds one shared Volley RequestQueue from the first context it receives. Later calls
 * return that same queue and ignore their context argument.
 */
package org.miriria.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class JHTTPQueue {
    public static RequestQueue requestQueue;
    public static Context context;

    public static RequestQueue getRequestQueue(Context ctx) {
        if(context == null){
            // The first non-null context is kept in a static field for as long as the process
            // lives.
            context = ctx;
        }

        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
            return requestQueue;
        } else {
            if(requestQueue == null){
                throw new IllegalStateException("RequestQueue not initialized");
            }

            return requestQueue;
        }
    }
}
