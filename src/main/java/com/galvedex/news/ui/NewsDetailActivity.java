/*
 * Shows one news article in a WebView and wires up the article's bottom actions: comment, comment
 * list, share and favourite. onCreate takes the id and article from the intent, reads an asset
 * JSON into testJson and asks the server for the article details. It then sets up the WebView and
 * loads the url. Links on the same host open in place, and links on other hosts go to an outside
 * viewer. The page's script calls the "news" bridge to open another article or a photo gallery.
 * Each bridge call first checks that the current page, recorded in pageUrl, is still on the
 * article's host. share and fav only act once article is non-null, which happens through the
 * intent extra or a successful getDetail response.
 */
package com.galvedex.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseActivity;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.DetailsVo;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import torderel.com.commentcy.PostCommentActivity;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private String title;
    private String url;
    private ProgressBar progressBar;
    private String id;
    private WebView webView;
    private WebSettings settings;
    private ListView comment;
    private CommentAdapter commentAdapter;
    private TextView count;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ViewGroup container;
    private NestedScrollView nest;
    private String testJson;
    private Article article;
    /**
     * volatile because onPageStarted writes it on the UI thread, while isArticleHost reads it from
     * the bridge methods, which WebView runs on its own background thread.
     */
    private volatile String pageUrl;
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_comment;
    }
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBackHelper.onCreate must run before getCurrentPage can configure this page;
        // onDestroy releases it again.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//设置是否可滑动
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setSwipeRelateEnable(true)//是否与下一级activity联动(头部遮罩)
                .setSwipeRelateOffset(300);//activity联动时的偏移量
        setContentView(R.layout.activity_newsdetail);
        // Kept as a string; comment() later parses it with Long.parseLong, so it must be numeric
        // there.
        id = getIntent().getStringExtra("id");
        try {
            // getSerializableExtra yields null when the extra is absent; an extra of another type
            // makes the cast throw ClassCastException, which lands in the catch.
            article = (Article) getIntent().getSerializableExtra("article");
        } catch (Exception e) {
            getArticle();
        }

        initJson();
        // The request is asynchronous, so article keeps the intent's value (or null) until
        // onSuccess replaces it; share and fav see whichever is current.
        getArticle();
        initView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // This url is both the first page loaded and the reference host for link routing and for
        // the bridge's origin check.
        url = getIntent().getStringExtra("url");
        Log.e("test", "url " + url);
        title = getIntent().getStringExtra("title");
        count = (TextView) findViewById(R.id.comment_count);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        comment = (ListView) findViewById(R.id.comment);
        comment.setAdapter(new CommentAdapter());
        container = (ViewGroup) findViewById(R.id.container);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true);// 支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false); //垂直
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false); //水平
        webView.setHorizontalScrollbarOverlay(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading passes 70 percent, before the page is complete;
                // nothing in this class makes it visible again for later pages.
                if (newProgress > 70) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records every page start, including in-place link loads, so isArticleHost checks
                // the page the script actually runs in.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the article's own site load here, beside the bridge; others open
                // outside the app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(NewsDetailActivity.this.url).getHost())) {
                    view.loadUrl(url);   //拦截后通过loadUrl(url)方式在当前webview中加载
                } else {
                    // For example, with url on a.example.com, a tapped link to b.example.com goes
                    // to an ACTION_VIEW intent instead of the WebView.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;    //返回true代表亲自处理url加载事件
            }
        });
        //设置JS交互
        webView.addJavascriptInterface(new JavascriptInterface(), "news");
        // Loading happens last so the clients and the bridge are already installed when the first
        // page starts.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back closes the activity with the roll_down exit animation rather than stepping back
        // through WebView history; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.roll_down);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("test", id + "==" + url);
        // 获取文章评论数
        CyanSdk.getInstance(this).getCommentCount(id, url, 0, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                // The count is keyed by both id and url; with a count of zero the view is left as
                // it is, and a failed request is only logged.
                if (topicCountResp.count > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(topicCountResp.count + "");
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                Log.e("test", "请求失败 " + e.error_msg + " " + e.error_code);
                e.printStackTrace();
            }
        });
    }


    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Only the default case exists, so clicks routed here do nothing.
        switch (v.getId()) {

            default:
                break;
        }

    }



    @Override
    @SuppressLint("NewApi")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the seek position to a text zoom percentage offset by 50: position 0 gives 50,
        // position 50 gives 100 and position 100 gives 150.
        settings.setTextZoom(progress + 100 - 50);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void back(View v) {
        finish();
    }

    public void comment(View v) {
        Intent intent = new Intent(this, PostCommentActivity.class);
        // The comment screen expects a long topic id, so a null or non-numeric id makes parseLong
        // throw NumberFormatException here.
        intent.putExtra("topic_id", Long.parseLong(id));
        intent.putExtra("reply_nick", "hah");
        startActivity(intent);
    }

    public void commentList(View v) {
        Intent intent = new Intent(this, CommentListActivity.class);
        // The list screen receives the same id, but as a string under topicSourceId.
        intent.putExtra("topicSourceId", id);
        startActivity(intent);
    }

    /**
     * 点击分享按钮
     */
    public void share(View v) {
        // With no article loaded yet, the tap is ignored silently.
        if (article != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("title", article.getTitle());
            intent.putExtra("content", article.getSummary());
            intent.putExtra("contentUrl", article.getUrl());
            startActivity(intent);
        }
    }

    /**
     * 收藏或者取消收藏
     */
    public void fav(final View v) {
        if (article != null) {
            String collectFlag;
            // Store "0" means not saved, so the request asks to save with flag "1"; any other
            // value, null included, sends "2" to remove.
            if ("0".equals(article.getStore())) {
                collectFlag = "1";
            } else {
                collectFlag = "2";
            }
            HttpRequest.collect(this, "", id, collectFlag, new HttpRequestCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo basevo) {
                    // A null message is treated as failure whatever the success field says.
                    if (basevo.getVariables().getMsg() == null) {
                        ToastUtil.showToastCenter(NewsDetailActivity.this, R.string.collect_failure);
                    } else if ("1".equals(basevo.getVariables().getSuccess())) {
                        ToastUtil.showToastCenter(NewsDetailActivity.this, basevo.getVariables().getMsg());
                        Log.e("", "---store---" + article.getStore());
                        if ("0".equals(article.getStore())) {
                            article.setStore("1");
                            ((ImageView) v).setImageResource(R.drawable.fav_grey_selected);
                        } else {
                            article.setStore("0");
                            ((ImageView) v).setImageResource(R.drawable.fav_grey_normal);
                        }
                    } else if (TextUtils.isEmpty(basevo.getVariables().getMsg())) {
                        ToastUtil.showToastCenter(NewsDetailActivity.this, basevo.getVariables().getMsg());
                    } else {
                        ToastUtil.showToastCenter(NewsDetailActivity.this, basevo.getVariables().getMsg());
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToastCenter(NewsDetailActivity.this, R.string.collect_failure);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete its flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void getArticle() {
        Log.e("test", "id " + id);
        HttpRequest.getDetail(this, "", id, new HttpRequestCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo basevo) {
                Log.e("test", "success " + basevo);
                // The response variables are cast to DetailsVo, and their article replaces
                // whatever article held before.
                article = ((DetailsVo) basevo.getVariables()).getArticle();
            }

            @Override
            public void onFailure(String message) {
                Log.e("test", message + " failer");
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * Shows a fixed ten rows of fixed text; its content does not depend on any comment data.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int i) {
            return "哈哈哈";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new TextView is built on every call; the recycled view argument is not reused.
            TextView tv = new TextView(NewsDetailActivity.this);
            tv.setText("hahahahah");
            return tv;
        }
    }

    /**
     * Exposed to page script under the name "news"; only the methods annotated with
     * JavascriptInterface can be called from JavaScript.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void detail(String json) {
            Log.e("test", "json " + json);
            // Calls made while a page from another host is showing are dropped, so only pages on
            // the article's own host can open screens through the bridge.
            if (!isArticleHost()) {
                return;
            }
            try {
                Gson gson = new Gson();
                Detail obj = gson.fromJson(json, Detail.class);
                // Opens a fresh instance of this screen for the linked article, with md5Url as its
                // page url, and then finishes this one so the back stack does not grow per
                // article.
                Intent detail = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                detail.putExtra("url", obj.getMd5Url());
                detail.putExtra("id", obj.getId());
                detail.putExtra("title", obj.getTitle());
                startActivity(detail);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @android.webkit.JavascriptInterface
        public void gallery(String json) {
            Log.e("xk","---testJson--->  " + testJson);
            if (!isArticleHost()) {
                return;
            }
            // An empty or null payload opens nothing.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Gallery gallery = gson.fromJson(json, Gallery.class);
                goPhotoView(gallery);
            }
        }
    }

    /**
     * Gson fills these fields by name from the JSON that the detail bridge call sends.
     */
    public class Detail {
        private String id;
        private String md5Url;
        private String title;
        private String url;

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

    private boolean isArticleHost() {
        String current = pageUrl;
        if (current == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    // 跳往相册浏览模式
    private void goPhotoView(Gallery gallery) {
        // Stays 0 when no picture url equals the selected one; if several match, the last index
        // wins, e.g. urls [a, b, a] with select a gives 2.
        int which = 0;
        String select = gallery.getWhich();
        ArticlePhotoDetail photoGalleryDetail = new ArticlePhotoDetail();
        List<ArticlePhotoDetail.Picture> list = new ArrayList<>();
        for (int i = 0; i < gallery.getUrls().length; i++) {
            Gallery.UrlItem url = gallery.getUrls()[i];
            if (url.getUrl().equals(select)) {
                which = i;
            }
            // Each gallery item becomes one Picture, with its description as the title and its url
            // as the image source, kept in page order.
            ArticlePhotoDetail.Picture pic = new ArticlePhotoDetail.Picture();
            pic.setTitle(url.getDes());
            pic.setImgSrc(url.getUrl());
            list.add(pic);
        }
        photoGalleryDetail.setPictures(list);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);

        intent.putExtra("article_id", "1");
        intent.putExtra("article_channelid", "2");
        // The title comes from the intent that opened this screen, not from the loaded article.
        intent.putExtra("article_title", title);
        intent.putExtra("photo_detail", photoGalleryDetail);
        // The gallery opens at the index found above.
        intent.putExtra("which", which);
        startActivity(intent);
    }
    /**
     * Reads the bundled asset test.json into testJson; any failure is only logged and leaves
     * testJson null.
     */
    private void initJson() {
        try {
            // The bytes are gathered first and decoded once, so a character split between two
            // reads stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream inputStream = getAssets().open("test.json");
            byte[] buf = new byte[1024];
            while (true){
                // read returns -1 at end of stream, and otherwise the number of bytes it filled,
                // which can be fewer than 1024.
                int len = inputStream.read(buf);
                if (len==-1){
                    break;
                }else{
                    bytes.write(buf, 0, len);
                }
            }
            inputStream.close();
            // The whole collected buffer is decoded as UTF-8 in one step.
            testJson = bytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
