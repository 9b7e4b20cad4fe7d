package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.ui.AdsInitListener;

import com.dptechguides.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/tips", "0http://127.0.0.1:" + server.getAddress().getPort() + "/site");
        serve("/config", "1ca-app-pub-1111/2222");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        SplashActivity.remoteFlag = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(String path, String text) {
        server.createContext(path, exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }


    @Test
    public void servedConfigOpensHomeWithAdUnitAndSponsorSite() {
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class);
        controller.get().tipsUrl = base + "/tips";
        controller.get().configUrl = base + "/config";
        controller.setup();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ca-app-pub-1111/2222", intent.getStringExtra("ParaId"));
        assertEquals(base + "/site", intent.getStringExtra("adWebsite"));
        assertTrue(SplashActivity.remoteFlag);
        assertTrue(controller.get().isFinishing());
        assertFalse(ShadowLog.getLogsForTag(AdsInitListener.TAG).isEmpty());
    }
}
