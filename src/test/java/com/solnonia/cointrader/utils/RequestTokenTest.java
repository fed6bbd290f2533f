/*
 * Checks two request helpers: JSecure tokens must decrypt back to their text and reject anything
 * else, and MapQuery must form-encode a map's keys and values in insertion order.
 */
package com.solnonia.cointrader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestTokenTest {
    @Test
    public void tokenRoundTripsAndForeignTokenDoesNotDecrypt() {
        String token = JSecure.encrypt("{\"cmd\":\"list\"}");
        assertEquals("{\"cmd\":\"list\"}", JSecure.decrypt(token));
        // Encrypting the same text twice gives different tokens, yet either one decrypts back.
        assertNotEquals(token, JSecure.encrypt("{\"cmd\":\"list\"}"));
        // Text that is not a token decrypts to null rather than throwing.
        assertNull(JSecure.decrypt("not-a-token"));
        // Replacing the token's last four characters makes it fail to decrypt, giving null.
        assertNull(JSecure.decrypt(token.substring(0, token.length() - 4) + "AAAA"));
    }

    @Test
    public void queryEncodesKeysAndValues() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token", "a+b/c=");
        map.put("k y", "é&");
        // Worked out: '+' becomes %2B, '/' %2F, '=' %3D, the space '+', 'é' its UTF-8 bytes %C3%A9
        // and '&' %26, with pairs joined by '&' in LinkedHashMap order.
        assertEquals("token=a%2Bb%2Fc%3D&k+y=%C3%A9%26", MapQuery.urlEncodeUTF8(map));
    }
}
