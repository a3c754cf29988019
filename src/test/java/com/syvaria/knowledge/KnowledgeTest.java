package com.syvaria.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.biz.IResultSink;
import com.syvaria.knowledge.jsi.KnowledgeArticleJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeListJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeMainJavascriptInterface;
import com.syvaria.knowledge.ui.WebViewActivity;
import com.syvaria.v3.webengine.SyvariaWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Knowledge (":knowledge"): the first sync puts the built-in articles in place, the next one
 * fetches the article patches from the server, and the page's bridges serve the result; the
 * screen asks before it first goes on line, then opens the web app with its bridges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KnowledgeApp.class)
public class KnowledgeTest {
    private Application app;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final IResultSink sink = new IResultSink() {
        public void onPre(int type) {
            events.add("pre " + type);
        }

        public void onStart(int type, int totalNum) {
        }

        public void onProgress(int totalNum, int processIndex) {
        }

        public void onEnd(int type, int status) {
            events.add("end " + type + " " + status);
        }

        public void onPost(int type) {
            events.add("post " + type);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(50);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    private static String lastCallback(SyvariaWebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void syncInstallsBuiltInArticlesThenServerPatches() throws Exception {
        Biz.getInstance().asyncLatestArticle(sink);
        awaitEvent("post 1001");
        Biz.getInstance().asyncLatestArticle(sink);
        awaitEvent("end 0 101");

        SyvariaWebView webView = new SyvariaWebView(app);
        // a built-in article, by the page's category id (103: 药品知识 from the patch, 101: 运动知识 built in)
        new KnowledgeListJavascriptInterface(app, webView).getArticleListByCatId(101, "onList");
        String list = null;
        for (int i = 0; i < 100 && (list == null || !list.contains("onList")); i++) {
            Thread.sleep(20);
            list = lastCallback(webView);
        }
        assertTrue(list, list.contains("1001"));
        new KnowledgeListJavascriptInterface(app, webView).getArticleListByCatId(103, "onList");
        for (int i = 0; i < 100 && !list.contains("1004"); i++) {
            Thread.sleep(20);
            list = lastCallback(webView);
        }
        assertTrue(list, list.contains("1004"));

        KnowledgeArticleJavascriptInterface article = new KnowledgeArticleJavascriptInterface(app, webView);
        JSONObject content = new JSONObject(article.getArticleContent("1004", "onArticle"));
        assertTrue(content.getString("content").contains("降压药"));
        assertTrue(article.storeArticle("1004"));
        assertTrue(article.isFavArticle("1004"));
        // a second tap on the star keeps one favourite
        assertTrue(article.storeArticle("1004"));
        assertEquals(1, Biz.getInstance().getFavoriteArticleList().size());

        // the patch's event (按时服药) points at 1004, so it is the first recommendation
        new KnowledgeMainJavascriptInterface(app, webView).getFirstRecommenedArticle("onFirst");
        String first = lastCallback(webView);
        assertTrue(first, first.startsWith("javascript:onFirst('") && first.contains("1004"));
        assertNotNull(Biz.getInstance().getEventArticle());
        assertEquals("药品知识", Biz.getInstance().getArticleByUri("1004").category);
    }

    @Test
    public void startsWhenItsProcessIsNotListed() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        KnowledgeApp knowledge = new KnowledgeApp();
        knowledge.attachBaseContext(app);
        assertFalse(knowledge.isMainProcess());
    }

    @Test
    public void pageOpensAfterTheNetworkAlertWithItsBridges() throws Exception {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // first use: the network alert, then the web app
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(com.syvaria.component.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SyvariaWebView page = controller.get().getCurrenSyvariaWebView();
        assertEquals(app.getString(R.string.web_site_index_url), shadowOf(page).getLastLoadedUrl());
        for (String bridge : new String[] { "MainJsInterface", "WebViewJsInterface", "ListJsInterface", "FavJsInterface",
                "ArticleJsInterface", "SystemJsInterface", "AppJsInterface", "CacheJsInterface" }) {
            assertNotNull(bridge, page.getJavascriptInterface(bridge));
        }
        controller.pause().stop().destroy();
    }
}
