/*
 * Robolectric tests that send INSTALL_REFERRER broadcasts and check the report request captured by
 * a local mock server; each send drains the main looper so receivers run, then waits for one
 * request.
 */
package com.lanvavik.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayReceiverTest {
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; both tests share this server and its request queue.
        server.start(8210);
    }

    private RecordedRequest sendReferrer(String referrer) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no request arrives within five seconds.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void reportsIdReferrerOnce() throws Exception {
        // Only the id value is expected from id=42&subid=7, and a second broadcast must yield no
        // request.
        assertEquals("/report?event=210&package=com.lanvavik.launcher&channel=play&referrer=42", sendReferrer("id=42&subid=7").getPath());
        assertNull(sendReferrer("id=43"));
    }

    @Test
    public void reportsUtmSource() throws Exception {
        assertEquals("google", sendReferrer("utm_source=google&utm_medium=cpc").getRequestUrl().queryParameter("referrer"));
    }
}
