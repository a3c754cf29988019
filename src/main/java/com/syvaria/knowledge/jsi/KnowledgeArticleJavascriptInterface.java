/*
 * Serves a single knowledge article to its page. It resolves an id or uri to an Article through
 * the Biz singleton, reads the article file at Constant.DIR_FILE plus "repos/" plus article.path,
 * and returns the content or metadata. Favorites are a Biz list that storeArticle prepends to and
 * writes back, and that isFavArticle scans. speech turns the same file into plain text with
 * handleText and passes it to TTSManager. Reads and new favorites are reported to EventReporter
 * with the article's uri and category.
 */
package com.syvaria.knowledge.jsi;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.utils.FileUtil;
import com.syvaria.knowledge.utils.LauncherConfig;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeArticleJavascriptInterface extends JavascriptInterface {

    private static final String TAG = "Syvaria_ArticleActivity";
    private static final JLogger jjlog = JLogger.getLogger(TAG);
    
    /**
     * Marks where the article body starts; handleText drops everything before its first
     * occurrence.
     */
    private static final String HTML_TAG_CONTENT = "<div class=\"content\">";
    /**
     * Literal strings removed from spoken text, matched exactly, so a tag with attributes such as
     * <p class="x"> stays in.
     */
    private static final String[] HTML_TAG = new String[] { HTML_TAG_CONTENT,
        "&nbsp;", "<br/>", "<br />", "<br>", "</div>", "<div>", "</body>", "<body>", "</html>", "<html>", "<p>", "</p>" };
    public KnowledgeArticleJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }

    /**
     * Answers in two ways. Failures go through the JS callback as {"status":1000} for an empty id
     * or {"status":1001} for an unknown article, and the method returns null. Success returns
     * {"content": ...} directly and leaves the callback unused. A read error returns null with no
     * callback at all.
     */
    @android.webkit.JavascriptInterface
    public String getArticleContent(String id, String callback) {
        if (TextUtils.isEmpty(id)) {
            JSONObject jsonObject = new JSONObject();         
            try {
                jsonObject.put("status", 1000);
                mWebView.invokeJsCallbackWithString(callback, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        Article article = Biz.getInstance().getArticleByUri(id);
        if (article == null) {
            JSONObject jsonObject = new JSONObject();         
            try {
                jsonObject.put("status", 1001);
                mWebView.invokeJsCallbackWithString(callback, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        
        String filePath = com.syvaria.knowledge.bean.Constant.DIR_FILE + "repos/" + article.path;  
        String articleStr = "";
        try {
            articleStr = FileUtil.readTextFile(new File(filePath));
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("content", articleStr.replaceAll("\'", "'"));
                // The read event is reported only after the file has been read and the JSON built.
                uploadReadEvent(article);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }   
        return null;
    }
    
    /**
     * Resolves the uri first, so an unknown article is never a favorite; otherwise it scans the
     * list in order, comparing article.uri values.
     */
    @android.webkit.JavascriptInterface
    public boolean isFavArticle(String uri) {
        Article curArticle = Biz.getInstance().getArticleByUri(uri);
        if (curArticle == null) {
            return false;
        }
        List<Article> list = Biz.getInstance().getFavoriteArticleList();
        for (Article article : list) {
            if (curArticle.uri.equals(article.uri)) {
                return true;
            }
        }      
        return false;
    }
    
    /**
     * Returns true when the article is already a favorite or becomes one; an existing favorite
     * returns early with no event and no write. A new favorite is reported first, then added at
     * index 0 so the list stays newest-first. The result of updateFavoriteArticleList becomes the
     * return value, and the event has been sent whether or not that write succeeds.
     */
    @android.webkit.JavascriptInterface
    public boolean storeArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Article article = Biz.getInstance().getArticleByUri(id);
        if (article == null) {
            return false;
        }
        if (isFavArticle(id)) {
            return true;
        }
        uploadFavEvent(article);
        List<Article> list = Biz.getInstance().getFavoriteArticleList();
        list.add(0, article);
        return Biz.getInstance().updateFavoriteArticleList(list);
    }
    
    /**
     * Ignores unknown ids; otherwise Biz marks the article as read.
     */
    @android.webkit.JavascriptInterface
    public void setArticleToRead(String id) {
        Article article = Biz.getInstance().getArticleByUri(id);
        if (article == null) {
            return;
        }
        Biz.getInstance().updateArticleToRead(article);
    }

    /**
     * Sends article.toJson() to the callback on the main thread. For an unknown id the callback is
     * never invoked, so the page gets no reply.
     */
    @android.webkit.JavascriptInterface
    public void getArticleInfo(String id, final String callback) {
        final Article article = Biz.getInstance().getArticleByUri(id);
        if (article == null) {
            return;
        }
        AppEnv.application.runOnMainThread(new Runnable() {
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, article.toJson());
            }
        });
    }

    /**
     * Returns false when TTS is disabled in LauncherConfig, the id is empty or unknown, or the
     * file can't be read. Once the text is built it returns true, even if checkTtsValid fails and
     * nothing is spoken.
     */
    @android.webkit.JavascriptInterface
    public boolean speech(String id) {
        if (!LauncherConfig.getInstance().isEnableTts()) {
            return false;
        }
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Article article = Biz.getInstance().getArticleByUri(id);
        if (article == null) {
            return false;
        }
        String content = null;
        String filePath = com.syvaria.knowledge.bean.Constant.DIR_FILE + "repos/" + article.path;
        try {
            content = handleText(article.title, FileUtil.readTextFile(new File(filePath)));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        jjlog.debug("文本 = " + content + ", 开始时间 = " + new Date());
        if (TTSManager.getInstance().checkTtsValid()) {
            TTSTask task = new TTSTask();
            task.content = content; 
            // The callback field below is passed so the engine can report completion.
            TTSManager.getInstance().speak(task, callback);
        }
        return true;
    }
    
    @android.webkit.JavascriptInterface
    public void stopSpeech() {
        TTSManager.getInstance().stop();
    }
    
    /**
     * Binder stub handed to TTSManager.speak. onCompleted only logs, so the page is not told when
     * speaking ends.
     */
    ITTSCallback.Stub callback = new ITTSCallback.Stub() {
        
        @Override
        public void onCompleted() throws RemoteException {
            jjlog.debug("读完了----");
        }
    };

    /**
     * For example, title "Sleep" with text "<head>x</head><div class="content"><p>Rest
     * well.</p></div>" becomes "Sleep;\nRest well.". Empty text gives null, and text without the
     * content div is stripped in full.
     */
    private String handleText(String title, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        
        int index = text.indexOf(HTML_TAG_CONTENT);
        if (index >= 0) {
            text = text.substring(index, text.length());
        }
        for (String tag : HTML_TAG) {
            text = text.replace(tag, "");
        }

        text = title + ";\n" + text;
        return text;
    }
    
    /**
     * Both upload helpers send the same two properties, knowledge_article_uri and
     * knowledge_article_category, and differ only in the event name; a null article sends nothing.
     */
    private void uploadReadEvent(Article article) {
        if (article == null) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("knowledge_article_uri", article.uri);
        properties.put("knowledge_article_category", article.category);
        EventReporter.getInstance().writeEvent("knowledge_read_article", null, properties);
    }
    
    private void uploadFavEvent(Article article) {
        if (article == null) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("knowledge_article_uri", article.uri);
        properties.put("knowledge_article_category", article.category);
        EventReporter.getInstance().writeEvent("knowledge_fav_article", null, properties);
    }
}
