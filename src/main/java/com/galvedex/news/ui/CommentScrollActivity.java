/*
 * Shows an article in a WebView above its comment list, both inside a PairScrollView; reaching the
 * bottom of the container loads another page of comments. onCreate wires the views and then calls
 * getTopic, which resolves topicId from the source id. getCount and the first getComment run only
 * after that, since both need topicId. Comments collect in the shared list that CommentAdapter
 * reads directly, while the loading and more flags gate requests triggered from the bottom. The
 * page's script can open another article in a new instance of this activity or open a photo
 * gallery. Posting a comment returns through onActivityResult, which puts the newest comment at
 * the top.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.galvedex.news.widget.PairScrollView;
import com.google.gson.Gson;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import torderel.com.commentcy.PostCommentActivity;

public class CommentScrollActivity extends Activity {

    WebView webView;
    private String url;
    private static final int pageSize = 10;
    /**
     * Next page to request; it starts at 1 and advances only after a successful page.
     */
    private int pageNo = 1;

    private CommentAdapter adapter;
    ListView listView;
    TextView count;
    PairScrollView container;
    private String id;
    private CyanSdk sdk;
    /**
     * Stays 0 until loadTopic answers; getCount does nothing while it is 0.
     */
    private long topicId = 0;
    private List<Comment> comments = new ArrayList<>();
    /**
     * Turns false once a page comes back shorter than pageSize, ending bottom-triggered paging.
     */
    private boolean more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detail_scroll);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        sdk = CyanSdk.getInstance(this);
        container = (PairScrollView) findViewById(R.id.container);
        container.setBottomListener(new PairScrollView.BottomListener() {
            @Override
            public void onBottom() {
                // Prevents a second request while one is pending and stops paging after the last
                // page.
                if (more && !loading) {
                    getComment();
                }
            }
        });
        webView = (WebView) findViewById(R.id.web);
        count =(TextView) findViewById(R.id.comment_count);
        initWebview();
        initListview();
        // Starts the chain: getTopic, then getCount and getComment from its success callback.
        getTopic();
    }

    private void initListview() {
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter = new CommentAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(CommentScrollActivity.this, CommentDetail.class);
                // The tapped comment and the resolved topic id are both handed to CommentDetail.
                detail.putExtra("comment", adapter.getItem(position));
                detail.putExtra("topic_id", topicId);
                startActivity(detail);
            }
        });
    }

    private void initWebview() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Replaces the whole default user agent with this fixed string rather than appending to
        // it.
        settings.setUserAgentString("news_android");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the article's own site load here, beside the bridge; others open
                // outside the app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CommentScrollActivity.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returns true in both branches, so the WebView never follows a link on its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("test","url "+url+" "+view.getHeight());

            }
        });
        // Exposes the bridge to page script as news, so the page calls news.detail(json) and
        // news.gallery(json).
        webView.addJavascriptInterface(new JavascriptInterface(), "news");
        webView.loadUrl(url);
    }

    private void getTopic() {
        // The comments from this response are unmasked but not shown; getComment below fetches
        // page 1 itself and appends it.
        sdk.loadTopic(id, "", "", "", pageSize, 1, "", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp data) {
                topicId = data.topic_id;
                if (data.hots != null) {
                    for (Comment cmt : data.hots) {
                        cmt.content = sdk.unmaskEmoji(cmt.content);
                    }
                }

                for (Comment cmt : data.comments) {
                    cmt.content = sdk.unmaskEmoji(cmt.content);
                }
                // Called only after topicId is set, because getCount skips the request while
                // topicId is 0.
                getCount();
                getComment();

            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                Toast.makeText(CommentScrollActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getComment() {
        // Set before the request and cleared in both callbacks, so repeated bottom events cannot
        // start parallel loads.
        loading = true;
        sdk.getTopicComments(topicId, pageSize, pageNo, "indent", "", 1, 10, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp data) {
                loading = false;
                Gson gson = new Gson();
                String json = gson.toJson(data);
                Log.e("test", "json " + json);
                // Advances only on success; after a failure the next bottom event asks for the
                // same page again.
                pageNo++;
                comments.addAll(data.comments);
                adapter.notifyDataSetChanged();
                Log.e("test", "size " + data.comments.size());
                // With pageSize 10, a reply of 4 comments marks the end, and later bottom events
                // do nothing.
                if (data.comments.size() < pageSize) {
                    more = false;
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // more is left true, so reaching the bottom again retries the request.
                loading = false;
                e.printStackTrace();
                Log.e("test", e.error_msg+" "+e.error_code);


            }
        });
    }






    /**
     * Reads the activity's comments list directly, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    class CommentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Comment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Comment comment = getItem(position);
            ViewHolder holder;
            // A recycled row reuses its holder and like listener; both are created only when a new
            // view is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CommentScrollActivity.this).inflate(R.layout.comment_item, null);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.avater = (ImageView) convertView.findViewById(R.id.avater);
                holder.name = (TextView) convertView.findViewById(R.id.nickname);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.replycount = (TextView) convertView.findViewById(R.id.reply);
                holder.like = (TextView) convertView.findViewById(R.id.like);
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current comment, set at each bind, as rows are reused.
                        final Comment comment = (Comment) v.getTag();
                        try {
                            Log.e("test", "topic " + topicId + "　" + comment.comment_id);
                            // Sends a like for the tapped comment; on success the count is raised
                            // locally and the list redrawn, with no reload of the data.
                            CyanSdk.getInstance(CommentScrollActivity.this).commentAction(topicId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                                @Override
                                public void onRequestSucceeded(CommentActionResp commentActionResp) {
                                    Toast.makeText(CommentScrollActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
                                    comment.support_count++;
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onRequestFailed(CyanException cyanException) {
                                }
                            });
                        }catch (CyanException e){
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Emoji codes are converted when the row is bound, as the list holds the text as
            // received.
            holder.content.setText(sdk.unmaskEmoji(comment.content));

            holder.name.setText(comment.passport.nickname);
            // A reply count of 0 shows the bare label; otherwise the count is shown before the
            // suffix.
            if (comment.reply_count == 0) {
                holder.replycount.setText("回复");
            } else {
                holder.replycount.setText(comment.reply_count + "条回复");
            }
            Log.e("test", " avater " + comment.passport.img_url);
            // Loads the avatar through Glide and crops it to a circle.
            Glide.with(CommentScrollActivity.this).load(comment.passport.img_url).bitmapTransform(new CropCircleTransformation(CommentScrollActivity.this)).into(holder.avater);
            // A new formatter is built on each bind and uses the default locale, giving
            // year/month/day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            holder.time.setText(format.format(comment.getCreate_time()));
            holder.like.setText(" " + comment.support_count);
            holder.like.setTag(comment);

            return convertView;
        }

        class ViewHolder {
            TextView content;
            TextView time;
            TextView name;
            ImageView avater;
            TextView replycount;
            TextView like;
        }
    }

    /**
     * Methods carrying the annotation are callable from page script and run on a WebView
     * background thread, not the main thread.
     */
    public class JavascriptInterface {



        @android.webkit.JavascriptInterface
        public void detail(String json) {
            try {
                Gson gson = new Gson();
                // Opens the linked article in a new instance of this activity, passing md5Url as
                // the url; the title extra is passed too, though this activity reads only url and
                // id. Any exception, malformed JSON included, is printed and otherwise ignored.
                Detail obj = gson.fromJson(json, Detail.class);
                Intent detail = new Intent(CommentScrollActivity.this, CommentScrollActivity.class);
                detail.putExtra("url", obj.getMd5Url());
                detail.putExtra("id", obj.getId());
                detail.putExtra("title", obj.getTitle());
                startActivity(detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void gallery(String json) {
            // Empty input is ignored; unlike detail, parse errors here are not caught.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            Gson gson = new Gson();
            Gallery gallery = gson.fromJson(json, Gallery.class);
            goPhotoView(gallery);
        }
    }

    /**
     * Filled in by Gson from the JSON sent by the page, field by field.
     */
    public class Detail {
        private String md5Url;
        private String url;
        private String title;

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

        private String id;
    }

    /**
     * Builds the picture list and finds the starting index. For urls a, b, c with which set to b,
     * the index is 1. If nothing matches it stays 0, and if several entries match the last one
     * wins.
     */
    private void goPhotoView(Gallery gallery) {
        String select = gallery.getWhich();
        int which = 0;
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
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra("article_id", "1");
        intent.putExtra("article_channelid", "2");
        intent.putExtra("photo_detail", photoGalleryDetail);
        intent.putExtra("which", which);
        startActivity(intent);
    }

    private void getCount() {
        if (topicId > 0) {
            final CyanSdk sdk = CyanSdk.getInstance(CommentScrollActivity.this);
            sdk.getCommentCount(id, url, topicId, new CyanRequestListener<TopicCountResp>() {
                @Override
                public void onRequestSucceeded(TopicCountResp topicCountResp) {
                    // The counter becomes visible only for a positive count; for 0 it stays as the
                    // layout left it.
                    if (topicCountResp.count > 0) {
                        count.setVisibility(View.VISIBLE);
                        count.setText("" + topicCountResp.count);
                    }
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    Log.e("test", "请求失败 " + e.error_msg + " " + e.error_code);
                    e.printStackTrace();
                }
            });
        }
    }

    public void comment(View v) {
        Intent intent = new Intent(this, PostCommentActivity.class);
        // id must hold a decimal number, or Long.parseLong throws NumberFormatException.
        intent.putExtra("source_id", Long.parseLong(id));
        intent.putExtra("topic_id", topicId);
        intent.putExtra("reply_nick", "hah");
        // Request code 1000 is the one onActivityResult checks before fetching the newest comment.
        startActivityForResult(intent, 1000);
    }


    private boolean loading=false;

    public void commentList(View v) {
        container.scrollToSecondView();
    }

    private void getLast(long rid) {
        // Reloads the topic with a page size of 1, so the response carries just the newest
        // comment.
        sdk.loadTopic(id, "", "", "", 1, 1, "", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp data) {
                topicId = data.topic_id;
                for (Comment cmt : data.comments) {
                    cmt.content = sdk.unmaskEmoji(cmt.content);
                }
                List<Comment> latest = data.comments;
                if (latest != null && latest.size() > 0) {
                    // Inserts at index 0 so the new comment heads the list, then scrolls the
                    // container to the comment list.
                    comments.add(0, latest.get(0));
                    adapter.notifyDataSetChanged();

                    container.scrollToSecondView();
                }

            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "result");
        // Only an OK result for request code 1000 triggers getLast.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Log.e("test", "获取最新评论");
            long rid = data.getLongExtra("id", 0);
            getLast(rid);
        }
        // Every result is also passed on to the Umeng share API, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
