package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * One picture of GifImageView2, shown in a web view so that an animated GIF or a small HTML page
 * shows as well as a still image. The id is the entry it shows, so the same entry is not reloaded.
 */
public class ImageItemView extends WebView {
    private String imageId;

    public ImageItemView(Context context) {
        super(context);
        init();
    }

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(0);
        getSettings().setAllowFileAccess(true);
    }

    public String getImageID() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /** Shows inline HTML. */
    public void setWebHtml(String html) {
        loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
    }

    /** Shows the page at the url. */
    public void setImage0(String url) {
        loadUrl(url);
    }

    /** Shows the image at the url, fitted to the width. */
    public void setImage(String url) {
        String html = "<html><body style=\"margin:0;padding:0\"><img src=\"" + url
                + "\" style=\"width:100%\"/></body></html>";
        loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
    }
}
