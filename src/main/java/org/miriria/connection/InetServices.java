package org.miriria.connection;

/**
 * Switches for the app's network services.
 */
public class InetServices {
    /**
     * Logs the queue job's scheduling when set; off by default, like JTools.printLog.
     */
    public static boolean logging = false;
}
