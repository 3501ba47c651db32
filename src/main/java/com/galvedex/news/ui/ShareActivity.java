/*
 * Shows a grid of share targets for one article and either copies the article link to the
 * clipboard or passes a web card (title, description, thumbnail) to the UMeng share SDK. onCreate
 * reads the title, imageUrl, id, content and contentUrl extras and fills in defaults, and the
 * click handlers, share, copy and uploadinfo read those fields later. The grid entries come from a
 * static platform list that the static initializer builds once, and every instance shares it. A
 * successful share reaches uploadinfo through the listener, which posts a JSON report.
 * onActivityResult forwards results to UMShareAPI so shares that return from another app can
 * finish.
 */
package com.galvedex.news.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.util.StringUtils;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.SharePara;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareActivity extends Activity {
    private static final String TAG = "ShareActivity";
    /**
     * Static, so every instance shares it. It is created when the class loads, so it binds to the
     * looper of the thread that loads the class. Only showNotification uses it, to schedule the
     * delayed cancel.
     */
    private static Handler mHandler = new Handler();
    private ImageButton btnCancel;
    private GridView gridView;
    private GridAdapter adapter;
    private LinearLayout shareLine;
    /**
     * These initial values are overwritten in onCreate. contentUrl falls back to the same address
     * when the extra is missing or empty.
     */
    private String contentUrl = "https://news.example/";
    private String title = "示例新闻";
    private String imageUrl = null;
    private String content = "";
    /**
     * Stays -1 when the "id" extra is absent or not numeric, and uploadinfo sends it unchanged.
     */
    private int id = -1;

    /**
     * Static and filled once by the static block below. The order it is filled in is the order of
     * the grid cells.
     */
    private static List<Platform> platformList = new ArrayList<Platform>();

    /**
     * A custom platform that serves only as a marker for the copy cell. The click handler compares
     * it with ==, so this single instance must be the one stored in the list. It has to be
     * declared above the static block, because static initializers run in text order and the block
     * would otherwise add null.
     */
    private static SHARE_MEDIA COPY = SHARE_MEDIA.createSnsPlatform("copy", null, null, null, 100).mPlatform;

    static {
        platformList.add(new Platform(SHARE_MEDIA.SINA, R.drawable.weibo, "新浪微博"));
        platformList.add(new Platform(SHARE_MEDIA.WEIXIN, R.drawable.wechat, "微信"));
        platformList.add(new Platform(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.fq, "朋友圈"));
        platformList.add(new Platform(COPY, R.drawable.copy, "复制链接"));
        platformList.add(new Platform(SHARE_MEDIA.QZONE, R.drawable.qq_zone, "QQZONE"));
        platformList.add(new Platform(SHARE_MEDIA.QQ, R.drawable.qq, "QQ"));
    }

    /**
     * onResult reports the share through uploadinfo. onError and onCancel only show a toast and
     * log.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Only successful results are reported to the server. Errors and cancels are not.
            uploadinfo(platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("plat", "platform fail" + platform);
            Toast.makeText(ShareActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The SDK may pass a null Throwable, so its message is read only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("plat", "platform cancel" + platform);
            Toast.makeText(ShareActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Runs before the extras are read. This works because the click handlers read the fields
        // at click time, not while they are being set up.
        initView();

        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // getStringExtra returns null when "id" is missing, and parseInt(null) throws
        // NumberFormatException. The catch swallows it, so id keeps -1. A value like "abc" ends
        // the same way.
        try {
            id = Integer.parseInt(getIntent().getStringExtra("id"));
        } catch (Exception e) {
        }
        content = getIntent().getStringExtra("content");
        contentUrl = getIntent().getStringExtra("contentUrl");
        // For example, a title of "Flood update" becomes "Flood update - " plus the fixed site
        // suffix. A missing or empty title becomes the app_name string with no suffix.
        if(StringUtils.isEmpty(title)) {
            title = getResources().getString(R.string.app_name);
        } else {
            title = title + " - " + "示例新闻";
        }
        // Runs after the suffix is added, so an empty description falls back to the full decorated
        // title.
        if(StringUtils.isEmpty(content)) {
            content = title;
        }
        // After this, contentUrl is never null, which copy's trim() relies on.
        if(StringUtils.isEmpty(contentUrl)) {
            contentUrl = "https://news.example/";
        }
    }

    private void initView() {
        btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridAdapter(this);
        gridView.setAdapter(adapter);
        //分享平台的点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the Platform from the static list at the clicked position.
                Platform platform = adapter.getItem(position);
                //ui事件统计
                MobclickAgent.onEvent( ShareActivity.this,"Share",platform.getPlatformName());
                // Compares by reference against the single COPY instance. The copy cell is handled
                // locally and never reaches ShareAction.
                if (platform.getPlatformType() == COPY) {
                    //复制链接
                    copy(contentUrl);
                } else {
                    //其他应用分享
                    share(platform.platformType);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 分享到剪贴板
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed from the link before it goes on the clipboard.
        cmb.setText(content.trim());
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 分享到其他应用
     */

    private void share(SHARE_MEDIA shareMedia) {
        UMImage umImage;
        // Without an image URL, the thumbnail is the bundled logo drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            umImage = new UMImage(this, R.drawable.dahe_logo);
        } else {
            umImage = new UMImage(this, imageUrl);
        }

        UMWeb web = new UMWeb(contentUrl);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);

        // The SDK takes over from here. The outcome comes back asynchronously through
        // umShareListener, which may happen after control returns through onActivityResult.
        new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener)
                .withMedia(web)
                .share();


    }

    /**
     * 显示通知栏
     */
    @SuppressLint("NewApi")
    private void showNotification(long cancelTime, String text) {
        try {
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed ID, so cancelling it first and then notifying replaces any notification
            // posted earlier by this method.
            final int NOTIFICATION_ID = 165191050;

            nm.cancel(NOTIFICATION_ID);

            final long when = System.currentTimeMillis();

            // Wraps an empty Intent with request code 0. It is set as the notification's content
            // intent.
            PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);


            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.app);
            builder.setContentText(text);
            builder.setWhen(when);
            builder.setContentIntent(pi);
            Notification n = builder.build();

            // This assignment replaces whatever flags the builder set rather than adding to them.
            n.flags = Notification.FLAG_AUTO_CANCEL;

            nm.notify(NOTIFICATION_ID, n);

            // Cancels the same notification after cancelTime milliseconds on the static handler.
            // nm is captured because it is effectively final.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nm.cancel(NOTIFICATION_ID);
                }
            }, cancelTime);
        } catch (Exception e) {
            // Any failure while building or posting the notification is only printed, and the
            // method returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes arrive here, for example taps outside the grid.
        // Any such touch closes the screen.
        finish();
        return true;
    }

    /**
     * One grid cell: the SDK platform to share to, the drawable resource for its icon, and its
     * label.
     */
    static class Platform {
        private SHARE_MEDIA platformType;
        private int resId;
        private String platformName;

        public Platform(SHARE_MEDIA platformType, int resId, String platformName) {
            this.platformType = platformType;
            this.resId = resId;
            this.platformName = platformName;
        }

        public SHARE_MEDIA getPlatformType() {
            return platformType;
        }

        public void setPlatformType(SHARE_MEDIA platformType) {
            this.platformType = platformType;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

    }

    /**
     * Reads the static platformList directly, so the grid always shows the same entries in the
     * same order.
     */
    class GridAdapter extends BaseAdapter {
        private Context context;

        public GridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return platformList.size();
        }

        @Override
        public Platform getItem(int position) {
            return platformList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0. The click handler works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cells. A fresh cell is inflated once and its child views are cached in a
            // ViewHolder stored as the tag, and reused views get their holder back from the tag.
            if (convertView == null) {
                // Inflates with a null parent, so the layout parameters on the root of share_item
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
                holder = new ViewHolder();
                holder.shareIcon = (ImageView) convertView.findViewById(R.id.platform_icon);
                holder.shareName = (TextView) convertView.findViewById(R.id.platform_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Platform platform = getItem(position);
            // The icon is set as the ImageView's background, not as its image source.
            holder.shareIcon.setBackgroundResource(platform.getResId());
            holder.shareName.setText(platform.getPlatformName());
            return convertView;
        }

        class ViewHolder {
            ImageView shareIcon;
            TextView shareName;
        }
    }

    /**
     * 转发后的接口提交
     */
    private void uploadinfo(SHARE_MEDIA platform) {
        SharePara sp = new SharePara();
        sp.setUrl(contentUrl);
        sp.setId(id);
        // Converts the SDK platform to the value the report expects using SharePara's own
        // getPlatformType.
        sp.setPlatform(sp.getPlatformType(platform));

        Gson gson = new Gson();
        String para = gson.toJson(sp);
        Log.e("test", "para " + para);

        // Shown before the request is sent, so the user sees success whatever the upload result
        // is.
        Toast.makeText(this, " 分享成功啦", Toast.LENGTH_SHORT).show();

        // Both callbacks are empty, so the report's outcome has no effect on the screen.
        HttpRequest.analysis(ShareActivity.this, "", "fx", para,
                new HttpRequestCallback<BaseVo>() {

                    @Override
                    public void onSuccess(BaseVo basevo) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the target app back to the SDK, which then calls umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
