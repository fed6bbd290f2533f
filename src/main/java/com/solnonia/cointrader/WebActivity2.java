package com.solnonia.cointrader;

/**
 * The chart page: the same web page activity as WebActivity3, under the name its callers use.
 */
public class WebActivity2 extends WebActivity3 {
}
