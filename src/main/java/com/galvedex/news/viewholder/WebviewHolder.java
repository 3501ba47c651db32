/*
 * Shows a web page inside a list row and lets scripts on that page open native screens. setData
 * configures the WebView, remembers the host of the given URL, registers a bridge object under the
 * name news and loads the page. Each navigation updates the current URL. Both bridge methods act
 * only while that URL is still on the remembered host. The detail call opens the comment detail
 * screen and finishes the hosting Activity; the gallery call builds a picture list and opens the
 * photo gallery at the chosen image.
 */
package com.galvedex.news.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvedex.news.R;
import com.galvedex.news.ui.Gallery;
import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.ui.PhotoGalleryActivity;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WebviewHolder extends BaseViewHolder<String>{

    WebView webView;

    /**
     * These fields are volatile because the WebView calls the bridge methods on a background
     * thread, while setData and onPageStarted write the fields on the UI thread.
     */
    private volatile String pageUrl;
    private volatile String baseHost;

    public WebviewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        webView = $(R.id.web);

        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setData(String data) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUserAgentString("news_android");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Only the host is kept; a null URL leaves it null, and then every bridge call returns
        // early.
        baseHost = data == null ? null : Uri.parse(data).getHost();
        pageUrl = data;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, so onPageStarted keeps pageUrl in step
                // with the page on screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("test","url " +url +" "+ view.getHeight());
            }
        });
        webView.addJavascriptInterface(new JavascriptInterface(), "news");
        webView.loadUrl(data);
    }

    /**
     * Reads both fields once into locals, so a concurrent write can't change them between the null
     * check and the comparison. Hosts that differ only in letter case still match.
     */
    private boolean isOnBaseHost() {
        String current = pageUrl;
        String host = baseHost;
        if (current == null || host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void detail(String json) {
            if (!isOnBaseHost()) {
                return;
            }
            try {
                Gson gson = new Gson();
                Detail obj = gson.fromJson(json, Detail.class);
                Intent intent = new Intent(getContext(), NewsDetailCommentActivity.class);
                intent.putExtra("url", obj.getMd5Url());
                intent.putExtra("id", obj.getId());
                intent.putExtra("title", obj.getTitle());
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void gallery(String json) {
            if (!isOnBaseHost()) {
                return;
            }
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                goPhotoView(gson.fromJson(json, Gallery.class));
            }
        }
    }

    /**
     * which becomes the index of the entry whose url equals the selected one; with several matches
     * the last one wins, and with none it stays 0. Example: urls A, B, C with B selected gives
     * which = 1.
     */
    private void goPhotoView(Gallery gallery) {
        int which = 0;
        String select = gallery.getWhich();
        ArticlePhotoDetail photoGalleryDetail = new ArticlePhotoDetail();
        List<ArticlePhotoDetail.Picture> list = new ArrayList<>();
        for (int i = 0; i < gallery.getUrls().length; i++) {
            Gallery.UrlItem url = gallery.getUrls()[i];
            if (url.getUrl().equals(select)) {
                which = i;
            }
            ArticlePhotoDetail.Picture pic = new ArticlePhotoDetail.Picture();
            pic.setTitle(url.getDes());
            pic.setImgSrc(url.getUrl());
            list.add(pic);
        }
        photoGalleryDetail.setPictures(list);

        Intent intent = new Intent(getContext(), PhotoGalleryActivity.class);
        intent.putExtra("article_id", "1");
        intent.putExtra("article_channelid", "2");
        intent.putExtra("photo_detail", photoGalleryDetail);
        intent.putExtra("which", which);
        getContext().startActivity(intent);
    }

    /**
     * Gson target for the detail bridge call; url is read from the JSON but is not put into the
     * intent.
     */
    public class Detail {
        private String url;

        private String md5Url;
        private String title;
        private String id;

        public String getMd5Url() {
            return md5Url;
        }

        public void setMd5Url(String md5Url) {
            this.md5Url = md5Url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
