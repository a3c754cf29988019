package com.syvaria.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.helper.HelperResConfig;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.ActManager;
import com.syvaria.webengine.cache.WebCache;
import com.syvaria.webengine.cache.WebCacheManager;
import com.syvaria.webengine.net.Downloader;
import com.syvaria.webengine.net.HttpContent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The help screen: a base screen of the launcher that loads the help site a second after it
 * opens, behind a loading overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class HelperActivityTest {

    private static String errorText(HelperActivity helper) {
        return ((TextView) helper.findViewById(R.id.text_error)).getText().toString();
    }

    @Test
    public void opensTheHelpSiteBehindALoadingOverlay() {
        // what the launcher's start does when the build shows the helper
        HelperResConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class).setup();
        HelperActivity helper = controller.get();
        assertSame(helper, ActManager.getInstance().getTopActivity());
        assertEquals(View.VISIBLE, helper.findViewById(R.id.layout_loading).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView page = (WebView) helper.findViewById(R.id.webview);
        assertEquals("http://help.syvaria.example/helper/index.html", shadowOf(page).getLastLoadedUrl());

        helper.onLoaded();
        assertEquals(View.GONE, helper.findViewById(R.id.layout_loading).getVisibility());
        // a load error of the page itself shows the general error text
        helper.onError(-1000);
        assertEquals(View.VISIBLE, helper.findViewById(R.id.layout_error).getVisibility());
        assertEquals(helper.getString(R.string.text_error), errorText(helper));
        controller.destroy();
    }

    @Test
    public void aPageThatNeverFinishesShowsTheErrorAfterTheTimeout() {
        HelperResConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class).setup();
        HelperActivity helper = controller.get();
        WebView page = (WebView) helper.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // a tapped link loads once, in this view, and finishes
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        assertTrue(client.shouldOverrideUrlLoading(page, "http://help.syvaria.example/helper/index.html"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, helper.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.GONE, helper.findViewById(R.id.layout_error).getVisibility());

        // a page that starts and then hangs
        client.onPageStarted(page, "http://help.syvaria.example/helper/slow.html", null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, helper.findViewById(R.id.layout_error).getVisibility());
        controller.destroy();
    }

    @Test
    public void aLinkToAnOutsideSiteOpensInTheBrowser() {
        HelperResConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class).setup();
        HelperActivity helper = controller.get();
        WebView page = (WebView) helper.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String help = "http://help.syvaria.example/helper/index.html";
        client.onPageStarted(page, help, null);

        assertTrue(client.shouldOverrideUrlLoading(page, "http://news.example/today.html"));
        assertEquals("not in the help screen's view", help, shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(helper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/today.html", browser.getDataString());
        controller.destroy();
    }

    @Test
    public void aNewerCachePolicyReplacesTheStoredOne() throws Exception {
        HelperResConfig.init(RuntimeEnvironment.getApplication());
        WebCacheManager.prepare(RuntimeEnvironment.getApplication());
        WebCacheManager manager = WebCacheManager.getInstance();
        // the policy an earlier start stored, since changed on the help site
        WebCache stored = new WebCache(HelperResConfig.getCachePolicyUrl());
        stored.data = new ByteArrayInputStream("^http://help\\.syvaria\\.example/ false".getBytes());
        stored.encoding = "UTF-8";
        stored.mimeType = "text/plain";
        stored.lastModifyed = stored.eTag = "";
        manager.set(stored);

        manager.initCachePolicy();
        String page = "http://help.syvaria.example/helper/index.html";
        assertFalse(manager.canStorageCache(page));
        for (int i = 0; i < 100 && !manager.canStorageCache(page); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(manager.canStorageCache(page));
    }

    @Test
    public void missingPagesDoNotHoldUpLaterDownloads() throws Exception {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        Downloader.IDownloadCallback callback = new Downloader.IDownloadCallback() {
            @Override
            public void succeed(HttpContent content) {
                results.add(content);
            }

            @Override
            public void failed(int statusCode) {
                results.add(statusCode);
            }

            @Override
            public void progress(int total, int loaded) {
            }
        };
        // more missing pages than the three workers keep connections for (two each)
        for (int i = 0; i < 6; i++) {
            Downloader.getInstance().download("http://help.syvaria.example/helper/missing.html", null, callback);
            assertEquals(-1, results.poll(10, TimeUnit.SECONDS));
        }
        Downloader.getInstance().download("http://help.syvaria.example/helper/index.html", null, callback);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof HttpContent);
    }

    @Test
    public void aDownloadCutShortFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("<html>".getBytes("UTF-8"));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        try {
            String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/helper/index.html";
            final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
            Downloader.getInstance().download(page, null, new Downloader.IDownloadCallback() {
                @Override
                public void succeed(HttpContent content) {
                    results.add(content);
                }

                @Override
                public void failed(int statusCode) {
                    results.add(statusCode);
                }

                @Override
                public void progress(int total, int loaded) {
                }
            });
            assertEquals(-1, results.poll(10, TimeUnit.SECONDS));
            assertEquals(-1, Downloader.getInstance().syncDownload(page, null, new HttpContent()));
        } finally {
            server.stop(0);
        }
    }
}
