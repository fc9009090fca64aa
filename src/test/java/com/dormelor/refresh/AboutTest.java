/*
 * Opens About from Home's drawer and checks the HTML handed to the WebView. That HTML must carry
 * the company description and a font-face URL into the app's assets, and the font file that URL
 * names must exist there.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;

public class AboutTest extends Harness {

    @Test
    public void aboutShowsCompanyTextInTheAppFont() throws Exception {
        Home home = agent();
        drawer(home, R.id.about);
        String html = shadowOf((WebView) home.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Acme Cushion Works Pvt. Ltd. is an ISO 9001:2008 certified manufacturer"));
        assertTrue(html.contains("url(\"file:///android_asset/font/oswald_regular.ttf\")"));
        // try-with-resources closes the asset stream even when the byte comparison fails.
        try (InputStream font = home.getAssets().open("font/oswald_regular.ttf")) {
            byte[] head = new byte[4];
            font.read(head);
            assertArrayEquals(new byte[] {0, 1, 0, 0}, head);
        }
    }
}
