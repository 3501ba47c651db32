/*
 * Shows one news article as a web page header above a paged comment list from the Cyan comment
 * SDK, with an optional video player, a favourite toggle, sharing and a JavaScript bridge.
 * onCreate reads the article id, starts the topic lookup and the article fetch, then builds the
 * list and the player. The topic callback stores topicId, which comment paging, the count lookup,
 * comment detail and posting all use. The article fetch fills article and focusImg, which share
 * and favourite need before they act. Comments posted elsewhere come back through onActivityResult
 * and are inserted just after the comment title item.
 */
package com.galvedex.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.adapter.DetailAdapter;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.ApiError;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.SwipeBack;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.viewholder.CommentTitle;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.galvedex.news.widget.FixedWebview;
import com.galvedex.news.widget.JCVideoPlayerStandardShowTextureViewAfterAutoComplete;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torderel.com.commentcy.PostCommentActivity;

public class NewsDetailCommentActivity extends SwipeBack implements View.OnClickListener {
    /**
     * Request code for the post-comment screen; onActivityResult compares against it to tell a new
     * comment from a share SDK result.
     */
    private static final int COMMENT_CODE = 1000;
    private Context mContext;
    private String url;
    /**
     * Stays 0 until getTopic succeeds; getComment and getCount test it before calling the SDK.
     */
    private long topicId;
    private String id;

    private EasyRecyclerView listview;
    private ProgressBar loading;
    /**
     * Next comment page to request; starts at 1 and rises by one after each page that arrives.
     */
    private int pageNum = 1;
    /**
     * Page size for both topic loading and comment paging; a page shorter than this ends paging in
     * getComment.
     */
    private int pageSize = 20;
    private RecyclerArrayAdapter adapter;
    private TextView count;
    private CyanSdk sdk;
    private Article article;
    private ImageView favimg;
    /**
     * Image for sharing, filled from the article's forceImg field once getArticle succeeds; empty
     * until then.
     */
    private String focusImg;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_comment);
        this.mContext = this;
        sdk = CyanSdk.getInstance(this);
        // The "id" extra is the source id of both the backend article and the comment topic.
        id = getIntent().getStringExtra("id");

        // If reading the serialized extra throws, the article is fetched from the backend instead.
        try {
            article = ((Article) getIntent().getSerializableExtra("article"));
        } catch (Exception e) {
            getArticle();
        }

        // getTopic is asynchronous, so topicId is still 0 while initView builds the adapter below.
        getTopic();

        // Runs even when the intent carried an article, so the favourite state and focusImg come
        // from the backend.
        getArticle();

        initView();

        initVideo();
    }

    /**
     * Sets up the player only when a "videoUrl" extra is present; otherwise the view is hidden.
     */
    private void initVideo() {
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        String video = getIntent().getStringExtra("videoUrl");
        JCVideoPlayerStandardShowTextureViewAfterAutoComplete jcVideoPlayerStandard = (JCVideoPlayerStandardShowTextureViewAfterAutoComplete) findViewById(R.id.videoplayer);
        if (TextUtils.isEmpty(video)) {
            jcVideoPlayerStandard.setVisibility(View.GONE);
        } else {
            jcVideoPlayerStandard.setListener(new JCVideoPlayerStandardShowTextureViewAfterAutoComplete.ShareVideoListener() {
                @Override
                public void onShare() {
                    // Reuses the share button path; share only opens the share screen once article
                    // has loaded.
                    share(null);
                }
            });
            jcVideoPlayerStandard.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");

            //可以自动播放
            jcVideoPlayerStandard.startButton.performClick();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The page url also serves as the host check in initWebview and as the link shared by
        // shareNative.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        loading = (ProgressBar) findViewById(R.id.loading);
        listview = (EasyRecyclerView) findViewById(R.id.recyclerView);
        favimg = (ImageView) findViewById(R.id.fav);
        listview.setLayoutManager(new LinearLayoutManager(this));
        // Transparent dividers 10 pixels high, so items are only spaced, not ruled.
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, 10, 0, 0);
        itemDecoration.setDrawLastItem(false);
        listview.addItemDecoration(itemDecoration);
        adapter = new DetailAdapter(this, id, topicId);
        listview.setAdapterWithProgress(adapter);
        // Paging is driven by the footer: each time it scrolls into view getComment runs for the
        // next page.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            public void onMoreShow() {
                getComment();
            }

            public void onMoreClick() {
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only Comment items open the detail screen; the title item at data index 0
                // ignores clicks.
                if (adapter.getItem(position) instanceof Comment) {
                    Intent commentDetail = new Intent(NewsDetailCommentActivity.this, CommentDetail.class);
                    commentDetail.putExtra("comment", (Comment) adapter.getItem(position));
                    commentDetail.putExtra("topic_id", topicId);
                    startActivity(commentDetail);
                }
            }
        });
        // The web page sits in a header view, so it scrolls with the comments and is not one of
        // the adapter's data items.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = LayoutInflater.from(NewsDetailCommentActivity.this).inflate(R.layout.detail_header, null);
                FixedWebview webView = (FixedWebview) headerView.findViewById(R.id.web);
                initWebview(webView);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // The title item occupies data index 0, which is why new comments are inserted at index 1
        // throughout this class.
        CommentTitle commentTitle = new CommentTitle();
        adapter.add(commentTitle);
        // Once more than the title is present, the title's show flag is cleared once and the list
        // redrawn; later inserts find the flag already false and skip the redraw.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (adapter.getCount() > 1) {
                    CommentTitle title = (CommentTitle) adapter.getItem(0);
                    if (title.isShow()) {
                        title.setShow(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        count = (TextView) findViewById(R.id.comment_count);
    }

    /**
     * Configures the header WebView for the article page and exposes JavascriptInterface to it as
     * "news".
     */
    private void initWebview(FixedWebview webView) {
        webView.drawOver = new FixedWebview.DrawOver() {
            @Override
            public void over() {

            }
        };

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The user agent is replaced entirely with this fixed string, not appended to the default
        // one.
        settings.setUserAgentString("news_android");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> header = new HashMap<>();
                header.put("os", "android");
                // Only pages of the article's own site load here, beside the bridge; others open
                // outside the app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(NewsDetailCommentActivity.this.url).getHost())) {
                    view.loadUrl(url, header);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            // The list and bottom bar stay hidden until the page has finished, and the spinner is
            // left visible but fully transparent.
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.VISIBLE);
                loading.setAlpha(0);
                listview.setVisibility(View.VISIBLE);
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
            }
        });
        webView.addJavascriptInterface(new JavascriptInterface(), "news");
        // The url extra gets the os and robotId parameters appended, so a url that already has a
        // query string ends up with a second "?".
        webView.loadUrl(url + "?os=android&robotId=" + AppApplication.deviceId);
    }

    /**
     * Asks the SDK to load the topic for this id; only topic_id is kept from the response, while
     * the list itself is filled by getComment once resumeMore restarts paging.
     */
    private void getTopic() {
        sdk.loadTopic(id, "", "", "", pageSize, 1, "", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp data) {
                topicId = data.topic_id;
                if (data.hots != null) {
                    for (Comment cmt : data.hots) {
                        cmt.content = CyanSdk.unmaskEmoji(cmt.content);
                    }
                }
                for (Comment cmt : data.comments) {
                    cmt.content = CyanSdk.unmaskEmoji(cmt.content);
                }
                getCount();
                // getComment may already have paused paging because topicId was 0; resuming lets
                // the footer trigger it again now that the id is known.
                adapter.resumeMore();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                ToastUtil.showToast(mContext, e.error_msg);
            }
        });
    }

    /**
     * Loads one page of comments for the known topic and appends it to the adapter.
     */
    private void getComment() {
        if (topicId == 0) {
            // With no topic yet, paging is paused rather than stopped so getTopic can resume it
            // later.
            adapter.pauseMore();
            return;
        }
        sdk.getTopicComments(topicId, pageSize, pageNum, "indent", "", 1, 10, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp data) {
                // For example, with pageSize 20 a page of 20 moves pageNum from 1 to 2 and keeps
                // paging, while a page of 7 appends those 7 and stops.
                pageNum++;
                adapter.addAll(data.comments);
                if (data.comments.size() < pageSize) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                // A failed page ends paging for the rest of the screen's life.
                adapter.stopMore();
            }
        });
    }

    /**
     * Reloads the topic with a page size of 1 and puts the newest comment right after the title
     * item, then scrolls to it.
     */
    private void getLast(final long rid) {
        sdk.loadTopic(id, "", "", "", 1, 1, "", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp data) {
                topicId = data.topic_id;
                for (Comment cmt : data.comments) {
                    cmt.content = CyanSdk.unmaskEmoji(cmt.content);
                }
                List<Comment> latest = data.comments;
                adapter.insert(latest.get(0), 1);
                listview.scrollToPosition(1);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; the player gets first chance, and the activity only
        // closes with the roll-down animation when the player does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!JCVideoPlayer.backPress()) {
                finish();
                overridePendingTransition(0, R.anim.roll_down);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 获取评论数
         **/
        getCount();
    }

    /**
     * Does nothing until topicId is known; the count label is only shown and set when the count is
     * above zero, never hidden again.
     */
    private void getCount() {
        if (topicId > 0) {
            CyanSdk.getInstance(this).getCommentCount(id, url, topicId, new CyanRequestListener<TopicCountResp>() {

                @Override
                public void onRequestSucceeded(TopicCountResp topicCountResp) {
                    if (topicCountResp.count > 0) {
                        count.setVisibility(View.VISIBLE);
                        count.setText(topicCountResp.count + "");
                    }
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
    }

    public void back(View v) {
        finish();
    }

    /**
     * 评论
     *
     * @param v
     */
    public void comment(View v) {
        // The result comes back to onActivityResult under COMMENT_CODE.
        Intent intent = new Intent(this, PostCommentActivity.class);
        intent.putExtra("source_id", id);
        intent.putExtra("topic_id", topicId);
        startActivityForResult(intent, COMMENT_CODE);
    }

    /**
     * 评论列表
     *
     * @param v
     */
    public void commentList(View v) {
        if (adapter.getCount() > 0) {
            // List position 2 is used here while comments are inserted at data index 1, one apart,
            // so with the header taking position 0 this lands on the first comment below the
            // title.
            listview.scrollToPosition(2);
        }
    }

    /**
     * 分享
     *
     * @param v
     */
    public void share(View v) {
        Log.e("xk", "-----share------");
        // article is null until the intent extra or getArticle supplies it, so sharing is refused
        // with a toast until then.
        if (article == null) {
            ToastUtil.showToast(mContext, R.string.params_init_error_brief);
        } else {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("title", article.getTitle());
            intent.putExtra("content", article.getSummary());
            intent.putExtra("contentUrl", article.getUrl());
            intent.putExtra("imageUrl", focusImg);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /**
     * 收藏
     *
     * @param v
     */
    public void fav(final View v) {
        if (article == null) {
            ToastUtil.showToast(mContext, R.string.params_init_error_brief);
        } else {
            // Flag "1" is sent when the stored state is "0", and "2" otherwise; the local state
            // and icon change only after the server reports success "1".
            String collectFlag = "0".equals(article.getStore()) ? "1" : "2";
            HttpRequest.collect(this, "", id, collectFlag, new HttpRequestCallback<BaseVo>() {

                @Override
                public void onSuccess(BaseVo basevo) {
                    // A missing message is treated as a failed request.
                    if (basevo.getVariables().getMsg() == null) {
                        ToastUtil.showToastCenter(NewsDetailCommentActivity.this, R.string.collect_failure);
                    } else {
                        if ("1".equals(basevo.getVariables().getSuccess())) {
                            ToastUtil.showToastCenter(NewsDetailCommentActivity.this, basevo.getVariables().getMsg());
                            if ("0".equals(article.getStore())) {
                                article.setStore("1");
                                ((ImageView) v).setImageResource(R.drawable.fav_grey_selected);
                            } else {
                                article.setStore("0");
                                ((ImageView) v).setImageResource(R.drawable.fav_grey_normal);
                            }
                        } else {
                            if (TextUtils.isEmpty(basevo.getVariables().getMsg()))
                                ToastUtil.showToastCenter(NewsDetailCommentActivity.this, basevo.getVariables().getMsg());
                            else
                                ToastUtil.showToastCenter(NewsDetailCommentActivity.this, basevo.getVariables().getMsg());
                        }

                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToastCenter(NewsDetailCommentActivity.this, R.string.collect_failure);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled comment, goes to the share SDK so its login and
        // share callbacks complete.
        if (resultCode == RESULT_OK && requestCode == COMMENT_CODE) {
            Comment comment = (Comment) data.getSerializableExtra("comment");
            long rid = data.getLongExtra("reply_id", 0);
            // A reply id of 0 marks a top-level comment, which goes right after the title item;
            // otherwise the comment is a reply added to an existing one.
            if (rid == 0) {
                adapter.insert(comment, 1);
                adapter.notifyDataSetChanged();
                listview.scrollToPosition(2);
            } else {
                int position = data.getIntExtra("position", -1);
                // The returned position is one more than the data index, so position 3 updates the
                // item at index 2, prepending the reply and raising its reply count.
                if (position != -1) {
                    ((Comment) adapter.getItem(position - 1)).comments.add(0, comment);
                    ((Comment) adapter.getItem(position - 1)).reply_count++;
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Fetches the article by id on an IO thread and applies it on the main thread; without an id
     * it only shows a toast.
     */
    private void getArticle() {
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast(mContext, R.string.params_init_error_brief);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("nid", id);
        map.put("robotId", AppApplication.deviceId);
        Observable<BaseResult<Article>> result = RetrofitManager.getInstance().getRetrofitInterface().getDetail(map);
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Article>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only ApiError failures are shown; other errors end silently.
                        if (e instanceof ApiError) {
                            ApiError apiError = (ApiError) e;
                            if (apiError != null) {
                                ToastUtil.showToastCenter(NewsDetailCommentActivity.this, apiError.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResult<Article> response) {
                        if (response != null) {
                            // Status "1" with data replaces article and updates the favourite icon
                            // and focusImg; any other status shows the server message or a fixed
                            // fallback text.
                            if (TextUtils.equals(response.status, "1")) {
                                if (response.data != null) {
                                    article = response.data;
                                    Log.e("xk", "article:  " + article);
                                    favimg.setImageResource("0".equals(article.getStore()) ? R.drawable.fav_grey_normal : R.drawable.fav_grey_selected);
                                    focusImg = response.data.forceImg;
                                }
                            } else {
                                ToastUtil.showToastCenter(NewsDetailCommentActivity.this, TextUtils.isEmpty(response.msg) ? "注册失败，请重试！" : response.msg);
                            }
                        }
                    }
                });
    }

    /**
     * All callbacks are empty, so share outcomes are not reported to the user.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Turns the bridge's gallery JSON into picture entries and opens the photo viewer at the
     * tapped image.
     */
    private void goPhotoView(Gallery gallery) {
        int which = 0;
        String select = gallery.getWhich();
        ArticlePhotoDetail photoGalleryDetail = new ArticlePhotoDetail();
        List<ArticlePhotoDetail.Picture> list = new ArrayList<>();
        for (int i = 0; i < gallery.getUrls().length; i++) {
            Gallery.UrlItem url = gallery.getUrls()[i];
            // which ends as the last index whose url equals the selected one, or 0 if none match;
            // for urls a, b, c with b selected it is 1.
            if (url.getUrl().equals(select)) {
                which = i;
            }
            ArticlePhotoDetail.Picture pic = new ArticlePhotoDetail.Picture();
            pic.setTitle(url.getDes());
            pic.setImgSrc(url.getUrl());
            list.add(pic);
        }
        photoGalleryDetail.setPictures(list);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("article", article);
        intent.putExtra("article_channelid", "2");
        intent.putExtra("photo_detail", photoGalleryDetail);
        intent.putExtra("which", which);
        startActivity(intent);
    }

    /**
     * Gson target for the JSON the page passes to detail and uninterested; the field names must
     * match the JSON keys.
     */
    public class Detail {
        private String url;
        private String title;
        private String id;
        private String videoUrl;
        private String md5Url;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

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

    /**
     * Methods called by page scripts through the "news" object; the WebView runs them off the main
     * thread, which is why shareNative posts its work with runOnUiThread.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void detail(String json) {
            try {
                Log.e("xk", "json " + json);
                Gson gson = new Gson();
                Detail obj = gson.fromJson(json, Detail.class);
                Intent detail = new Intent(NewsDetailCommentActivity.this, NewsDetailCommentActivity.class);
                detail.putExtra("url", obj.getMd5Url());
                detail.putExtra("id", obj.getId());
                detail.putExtra("title", obj.getTitle());
                detail.putExtra("videoUrl", obj.getVideoUrl());
                startActivity(detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void gallery(String json) {
            // An empty string opens nothing; otherwise the parsed gallery goes straight to
            // goPhotoView.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Gallery gallery = gson.fromJson(json, Gallery.class);
                goPhotoView(gallery);
            }
        }

        @android.webkit.JavascriptInterface
        public void uninterested(String json) {
            try {
                Gson gson = new Gson();
                Detail obj = gson.fromJson(json, Detail.class);
                HttpRequest.uninterest(NewsDetailCommentActivity.this, "", obj.getId(), new HttpRequestCallback<BaseVo>() {
                    @Override
                    public void onSuccess(BaseVo basevo) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void shareNative(String media) {
            // Maps the page's platform name to a share target; any other name leaves platform null
            // and nothing is shared.
            SHARE_MEDIA platform;
            if (media.equals("weixin")) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (media.equals("qq")) {
                platform = SHARE_MEDIA.QQ;
            } else if (media.equals("sina")) {
                platform = SHARE_MEDIA.SINA;
            } else if (media.equals("weixin_circle")) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (media.equals("qzone")) {
                platform = SHARE_MEDIA.QZONE;
            } else {
                platform = null;
            }
            if (platform != null) {
                final SHARE_MEDIA target = platform;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMImage umImage;
                        // Falls back to the app logo when the article image has not loaded.
                        if (TextUtils.isEmpty(focusImg)) {
                            umImage = new UMImage(NewsDetailCommentActivity.this, R.drawable.dahe_logo);
                        } else {
                            umImage = new UMImage(NewsDetailCommentActivity.this, focusImg);
                        }
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title + " - 大河网");
                        // The summary is the description when the article has one; otherwise the
                        // page title is used.
                        umWeb.setDescription(article == null || TextUtils.isEmpty(article.getSummary()) ? title : article.getSummary());
                        umWeb.setThumb(umImage);
                        new ShareAction(NewsDetailCommentActivity.this).setPlatform(target).withMedia(umWeb).setCallback(umShareListener).share();
                    }
                });
            }
        }

        @android.webkit.JavascriptInterface
        public void articleList() {
            Log.e("test", "article list");
        }

        @android.webkit.JavascriptInterface
        public void goback() {
            back(null);
        }
    }

    /**
     * Stops and releases any playing video whenever the screen leaves the foreground; an exception
     * during release is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
