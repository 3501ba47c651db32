/*
 * Shows a screen of share buttons that shares a fixed app download link to Weibo, WeChat, WeChat
 * Moments or QQ through the UMeng SDK. shareTo is public and takes the clicked View, the form used
 * for layout click handlers, and picks the platform from the view's ID. Each share sends a card
 * that uses shareText as both title and description and the app icon as thumbnail. Success and
 * failure show a toast, and a cancel is silent. onActivityResult forwards results to UMShareAPI so
 * the listener can be called.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareToFriendActivity extends BaseTitleActivity {

    /**
     * Used as both the card title and the description in share.
     */
    private String shareText = "我在\"示例新闻客户端\"发现了喜欢的新闻,快下载一起看吧!";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享给朋友");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.share_to_friend;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * 分享按钮
     */
    public void shareTo(View v) {
        Log.v("test", "share to");
        int id = v.getId();
        // Any other view ID falls through without sharing. There is no QZone case here, unlike
        // ShareActivity.
        switch (id) {
            case R.id.weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.pengyou:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareToFriendActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareToFriendActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void share(SHARE_MEDIA media) {

        // The link is always this fixed download page, whichever button was pressed.
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.galvedex.news");
        web.setTitle(shareText);//标题
        web.setDescription(shareText);//描述
        web.setThumb(new UMImage(this, R.drawable.app));

        // Returns right away, and the outcome arrives later on umShareListener.
        new ShareAction(ShareToFriendActivity.this).setPlatform(media).setCallback(umShareListener)
                .withMedia(web)
                .share();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, shares that return through another app would not reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
