/*
 * Robolectric tests for three JTools helpers: stored values read back per key, building a
 * URL-encoded parameter string, and scaling a bitmap to fit inside a box while keeping its aspect
 * ratio.
 */
package org.miriria.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.runner.RunWith;
import org.miriria.base.utils.JTools;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JToolsTest {
    @Test
    public void savedDataIsReadBackPerKey() {
        Context context = RuntimeEnvironment.getApplication();
        JTools.saveData("seedcode", "one two three", context);
        JTools.saveData("password", "secret", context);
        // Each key keeps its own value; saving a second key does not overwrite the first.
        assertEquals("one two three", JTools.loadData("seedcode", context));
        assertEquals("secret", JTools.loadData("password", context));
    }

    @Test
    public void allParamsSkipEmptyValuesAndEncodeTheRest() {
        // A LinkedHashMap keeps insertion order, so the expected string is fixed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "");
        params.put("c", "x y&z");
        params.put("d", "1");
        // The empty value for a is dropped, space becomes + and & becomes %26, and every pair is
        // followed by &.
        assertEquals("c=x+y%26z&d=1&", JTools.getAllParams(params));
    }

    @Test
    public void resizeKeepsAnImageWiderThanTheBoxInsideIt() {
        // A 400 by 100 image in a 300 by 100 box scales by the smaller ratio, min(300/400,
        // 100/100) = 0.75, giving 300 by 75.
        Bitmap fitted = JTools.resize(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 300, 100);
        assertEquals(300, fitted.getWidth());
        assertEquals(75, fitted.getHeight());
    }
}
