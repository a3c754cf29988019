package com.syvaria.v3.webengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.v3.webengine.jsi.AppJavascriptInterface;
import com.syvaria.v3.webengine.net.Downloader;
import com.syvaria.v3.webengine.net.HttpContent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plug-in apps' web engine: the web view answers pages from the bundled copy, from its own
 * store or from the server as the cache policy says, and the app bridge starts what page script
 * describes in JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KnowledgeApp.class)
public class WebEngineTest {

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void policyDecidesWhatIsCachedAndFromWhere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SyvariaWebView webView = new SyvariaWebView(app);
        webView.setCachePolicy("http://knowledge.example/cache_policy.txt", "asset://knowledge/cache_policy.txt",
                "knowledge/www/");
        SyvariaWebViewClient client = webView.getWebViewClient();

        // the bundled page
        WebResourceResponse index = client.shouldInterceptRequest(webView, "http://knowledge.example/index.html");
        assertEquals("text/html", index.getMimeType());
        assertTrue(read(index.getData()).contains("健康知识"));

        // not bundled: fetched once from the server, then answered from the stored copy
        String url = "http://knowledge.example/pkg_list?revision=71";
        assertNull(webView.getWebCacheManager().get(url));
        WebResourceResponse fetched = client.shouldInterceptRequest(webView, url);
        assertTrue(read(fetched.getData()).contains("patch_72.zip"));
        assertNotNull(webView.getWebCacheManager().get(url));
        assertTrue(read(client.shouldInterceptRequest(webView, url).getData()).contains("patch_72.zip"));

        // no rule for another host: the web view loads it itself
        assertNull(client.shouldInterceptRequest(webView, "http://store.example/index.html"));
    }

    @Test
    public void maxAgeGivesAnExpiryThatManySecondsOn() {
        HttpContent content = new HttpContent();
        long before = System.currentTimeMillis();
        assertEquals(200, Downloader.getInstance().syncDownload("http://knowledge.example/cache_policy.txt", null, content));
        // the server says max-age=3600
        long ahead = content.expires - before;
        assertTrue(String.valueOf(ahead), ahead > 3590000L && ahead < 3610000L);
    }

    @Test
    public void appBridgeStartsTheActivityPageScriptDescribes() {
        Application app = RuntimeEnvironment.getApplication();
        AppJavascriptInterface bridge = new AppJavascriptInterface(app, new SyvariaWebView(app));
        Intent intent = bridge.getIntent("{\"action\":\"android.intent.action.VIEW\",\"categories\":[\"android.intent.category.DEFAULT\"],"
                + "\"component\":{\"package\":\"com.syvaria.family\",\"class\":\"com.syvaria.weather.ui.MainActivity\"}}");
        bridge.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.syvaria.weather.ui.MainActivity", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_DEFAULT));
    }

    @Test
    public void aStartedPageEndsLoadedOnceOrWithATimeout() {
        Application app = RuntimeEnvironment.getApplication();
        SyvariaWebView webView = new SyvariaWebView(app);
        final List<String> calls = new ArrayList<String>();
        webView.setWebViewCallback((IWebViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebViewCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : args[0]));
                    return null;
                }));
        SyvariaWebViewClient client = webView.getWebViewClient();
        client.onPageStarted(webView, "http://knowledge.example/index.html", null);
        client.onPageFinished(webView, "http://knowledge.example/index.html#top");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[onLoading, onLoaded]", calls.toString());

        // a page that never finishes
        client.onPageStarted(webView, "http://knowledge.example/index.html", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[onLoading, onLoaded, onLoading, onError-1000]", calls.toString());
    }

    @Test
    public void aLinkToAnOutsideSiteOpensInTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyvariaWebView webView = new SyvariaWebView(activity);
        SyvariaWebViewClient client = webView.getWebViewClient();
        client.onPageStarted(webView, "http://knowledge.example/index.html", null);
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://news.example/today.html"));
        assertNull("not in the view with the bridges", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/today.html", browser.getDataString());
    }

    @Test
    public void answersOtherThan200LeaveTheDownloadWorkerFree() throws Exception {
        String missing = "http://knowledge.example/missing.html";
        // a worker holds two connections to a host: two not given back would leave none
        for (String url : new String[] {missing, missing, "http://knowledge.example/index.html"}) {
            final BlockingQueue<String> result = new LinkedBlockingQueue<String>();
            Downloader.getInstance().download(url, null, new Downloader.IDownloadCallback() {
                public void succeed(HttpContent content) {
                    result.add("succeed");
                }

                public void progress(int downloaded, int total) {
                }

                public void failed(int errno) {
                    result.add("failed");
                }
            });
            assertEquals(url.equals(missing) ? "failed" : "succeed", result.poll(10, TimeUnit.SECONDS));
            Thread.sleep(200); // the same worker, now idle, takes the next one
        }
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
            String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.html";
            final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
            Downloader.getInstance().download(page, null, new Downloader.IDownloadCallback() {
                public void succeed(HttpContent content) {
                    results.add(content);
                }

                public void progress(int downloaded, int total) {
                }

                public void failed(int errno) {
                    results.add(errno);
                }
            });
            assertEquals(-1, results.poll(10, TimeUnit.SECONDS));
            assertEquals(-1, Downloader.getInstance().syncDownload(page, null, new HttpContent()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageScriptIntentKeepsDataBesideTypeAndItsTypedExtras() {
        Intent intent = JsonProtocol.getIntent("{\"action\":\"android.intent.action.VIEW\",\"data\":\"http://knowledge.example/a.jpg\","
                + "\"type\":\"image/jpeg\",\"extra\":[{\"name\":\"title\",\"value\":\"a\"},{\"name\":\"index\",\"value\":\"2\",\"type\":\"int\"}]}");
        assertEquals("http://knowledge.example/a.jpg", intent.getDataString());
        assertEquals("image/jpeg", intent.getType());
        assertEquals(2, intent.getIntExtra("index", 0));
    }

    @Test
    public void callFromPageScriptOpensTheDialer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppJavascriptInterface(activity, new SyvariaWebView(activity)).call("12345678");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:12345678", started.getDataString());
    }
}
