package com.syvaria.v3.webengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebResourceResponse;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.v3.webengine.jsi.AppJavascriptInterface;
import com.syvaria.v3.webengine.net.Downloader;
import com.syvaria.v3.webengine.net.HttpContent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
