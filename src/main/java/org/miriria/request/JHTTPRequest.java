package org.miriria.request;

import android.content.Context;

import org.miriria.base.JHTTPQueue;

public class JHTTPRequest {

    /**
     * Run by the queue job each time: makes sure the shared Volley queue that JRequest sends
     * through exists, creating it from the context when it does not.
     */
    public static void initHTTPQueueServices(Context context) {
        JHTTPQueue.getRequestQueue(context);
    }
}
