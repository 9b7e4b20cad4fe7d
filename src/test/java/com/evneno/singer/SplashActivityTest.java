/*
 * Runs the splash screen against a local HTTP server serving a tips body and an ad config, and
 * checks the ad unit and sponsor site it hands to the home screen. Its background tasks wait on a
 * paused executor: launch sets both URLs, creates the activity, then drains the executor and main
 * looper twice. Failures come from a closed port, an empty body, a malformed URL or no network.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.ui.AdsInitListener;

import c.c.b.a.e.a.an2;

import com.dptechguides.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;
    private PausedExecutorService executor;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each served text has one extra leading character: the first test expects the site
        // without the 0, the unit without the 1, and remoteFlag set.
        serve("/tips", "0http://127.0.0.1:" + server.getAddress().getPort() + "/site");
        serve("/config", "1ca-app-pub-1111/2222");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = new PausedExecutorService();
        // AsyncTask work now waits in this executor until runAll, so the test decides when each
        // fetch happens.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        SplashActivity.remoteFlag = false;
        // Both are static, so one test's flag or ads manager would otherwise reach the next test.
        an2.instance = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(String path, String text) {
        server.createContext(path, exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // For an empty text the length is 0, which makes this JDK server reply chunked; it
            // still arrives as an empty body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }


    private SplashActivity launch(String tips, String config) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set before setup, which runs onCreate, so the test URLs are in place from the start.
        controller.get().tipsUrl = tips;
        controller.get().configUrl = config;
        controller.setup();
        // The second round runs tasks or posts queued by the first round's callbacks, such as a
        // fetch started after another one finished.
        for (int round = 0; round < 2; round++) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    @Test
    public void servedConfigOpensHomeWithAdUnitAndSponsorSite() {
        SplashActivity splash = launch(base + "/tips", base + "/config");

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ca-app-pub-1111/2222", intent.getStringExtra("ParaId"));
        assertEquals(base + "/site", intent.getStringExtra("adWebsite"));
        assertTrue(SplashActivity.remoteFlag);
        assertTrue(splash.isFinishing());
        // Exactly one entry under that tag, so the ads start-up listener fired once for this
        // splash.
        assertEquals(1, ShadowLog.getLogsForTag(AdsInitListener.TAG).size());
    }

    @Test
    public void unreachableConfigStillOpensHomeWithBuiltInUnit() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that very likely has no
        // listener, so the fetch fails with a refused connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        SplashActivity splash = launch(base + "/tips", "http://127.0.0.1:" + closedPort + "/config");

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // A fresh instance's field value, read without creating the activity, is the built-in unit
        // used as the fallback.
        assertEquals(new SplashActivity().adUnitId, intent.getStringExtra("ParaId"));
        assertEquals(base + "/site", intent.getStringExtra("adWebsite"));
    }

    @Test
    public void emptyConfigOrFailedTipsOpenHomeOnce() throws Exception {
        serve("/empty", "");
        SplashActivity splash = launch(base + "/tips", base + "/empty");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(new SplashActivity().adUnitId, intent.getStringExtra("ParaId"));
        assertEquals(base + "/site", intent.getStringExtra("adWebsite"));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        SplashActivity failed = launch("http://127.0.0.1:" + closedPort + "/tips", base + "/config");
        assertNotNull(shadowOf(failed).getNextStartedActivity());
        // A second poll finds nothing, so the failed tips fetch didn't open home a second time.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void invalidConfigUrlOpensHomeAtOnce() {
        SplashActivity splash = launch(base + "/tips", "not a url");
        assertFalse(SplashActivity.configLoaded);
        assertEquals(splash.adUnitId, shadowOf(splash).getNextStartedActivity().getStringExtra("ParaId"));
    }

    @Test
    public void withoutNetworkHomeOpensAtOnceAndEachSplashIsToldAdsStarted() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Only created, never resumed, and no executor round is run: home must open from
        // onCreate's work and a single looper idle.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).create().get();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SplashActivity.configLoaded);
        for (SplashActivity splash : new SplashActivity[]{first, second}) {
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // Offline, the site falls back to the app's string resource.
            assertEquals(context.getString(R.string.urltips), intent.getStringExtra("adWebsite"));
            assertEquals(splash.adUnitId, intent.getStringExtra("ParaId"));
        }
        // The ads manager is shared, yet each of the two splashes gets its own log entry.
        assertEquals(2, ShadowLog.getLogsForTag(AdsInitListener.TAG).size());
    }
}
