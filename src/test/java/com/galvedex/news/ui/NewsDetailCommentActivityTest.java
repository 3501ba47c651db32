/*
 * One long Robolectric scenario that goes from the home feed to the article detail screen, run
 * against the test backend. It sets WiFi first so the video starts, opens the newest card, and
 * checks the loaded page URL, link routing, the player state, favouriting on the server and the
 * share intent. Then, through page, it calls each JavaScript bridge method on a background looper
 * thread, as the WebView would. The linked-article steps check that the favourite state is read
 * from the server and that a missing article falls back to its title for sharing. Asynchronous
 * effects are awaited with Backend.waitFor, and the last step opens a later video card from the
 * same feed.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.galvedex.news.widget.FixedWebview;
import com.galvedex.news.widget.JCVideoPlayerStandardShowTextureViewAfterAutoComplete;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailCommentActivityTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /** Calls the bridge as the page does: on WebView's JavaBridge thread, which has a looper. */
    private static void page(Runnable call) throws InterruptedException {
        // A HandlerThread gives the call a thread with its own looper, as the bridge methods get
        // in a real WebView.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            call.run();
            done.countDown();
        });
        // Waiting on the latch makes the call finish before the test goes on, so the following
        // assertions see its effects.
        done.await();
    }

    private static int icon(ImageView v) {
        // The drawable's source resource id, which the test compares with R.drawable ids to know
        // which icon is shown.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedCardOpensArticleWithPageVideoFavouriteShareAndBridge() throws Exception {
        // On WiFi the player starts without asking.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed loads asynchronously; the test waits until the feed view exists and has a
        // laid-out card.
        Backend.waitFor(() -> home.findViewById(R.id.rv_news) != null
                && ((RecyclerView) home.findViewById(R.id.rv_news)).getChildCount() > 0);
        ((RecyclerView) home.findViewById(R.id.rv_news)).getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The id and url extras from the card are the values the page URL, share intent and linked
        // screens are checked against.
        String id = open.getStringExtra("id");
        String url = open.getStringExtra("url");
        // The controller is kept so the screen can be stopped and destroyed before the feed is
        // used again.
        ActivityController<NewsDetailCommentActivity> controller = Robolectric.buildActivity(NewsDetailCommentActivity.class, open).setup();
        NewsDetailCommentActivity detail = controller.get();

        // The page of the article in the list's header, with the bridge; the newest card has a video.
        Backend.waitFor(() -> detail.findViewById(R.id.web) != null);
        FixedWebview web = (FixedWebview) detail.findViewById(R.id.web);
        // The page is the article url with "?os=android&robotId=" and the device id appended.
        assertEquals(url + "?os=android&robotId=" + AppApplication.deviceId, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView never finishes loading on its own, so onPageFinished is called by
        // hand; the bottom bar is shown only after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom).getVisibility());
        // A link of the page to another site opens outside the app, away from the bridge; one to
        // the article's own site loads in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/a.html");
        // A link to another host starts an ACTION_VIEW intent, and the WebView keeps its last URL.
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(url + "?os=android&robotId=" + AppApplication.deviceId, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#c");
        // A link on the article's own page loads as given, with no query added.
        assertEquals(url + "#c", shadowOf(web).getLastLoadedUrl());
        JCVideoPlayerStandardShowTextureViewAfterAutoComplete player =
                (JCVideoPlayerStandardShowTextureViewAfterAutoComplete) detail.findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(open.getStringExtra("videoUrl"), player.url);
        // PREPARING shows the player began playing without asking, as it does on WiFi.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Favourite: stored on the server and the icon follows.
        ImageView fav = (ImageView) detail.findViewById(R.id.fav);
        fav.performClick();
        // The icon changes only after the server's answer, so the test polls for the selected
        // drawable.
        Backend.waitFor(() -> icon(fav) == R.drawable.fav_grey_selected);
        assertEquals(Collections.singletonList(id), Backend.server().stored(AppApplication.deviceId));

        // Share opens ShareActivity with the article and the picture of the server's detail.
        ((ViewGroup) detail.findViewById(R.id.bottom)).getChildAt(4).performClick(); // 分享
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(id, share.getStringExtra("id"));
        assertEquals(url, share.getStringExtra("contentUrl"));
        // The share picture is taken from the server's detail: its base URL, "/img/news-", the id
        // and ".png".
        assertEquals(Backend.server().url() + "/img/news-" + id + ".png", share.getStringExtra("imageUrl"));

        // The bridge is registered on the WebView under the name "news".
        NewsDetailCommentActivity.JavascriptInterface bridge =
                (NewsDetailCommentActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("news");
        page(() -> bridge.gallery("{\"which\":\"http://p/b.png\",\"urls\":[{\"url\":\"http://p/a.png\",\"des\":\"A\"},"
                + "{\"url\":\"http://p/b.png\",\"des\":\"B\"}]}"));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("which", -1));
        ArticlePhotoDetail photos = gallery.getParcelableExtra("photo_detail");
        assertEquals("http://p/b.png", photos.getPictures().get(1).getImgSrc());
        // Each entry's url becomes a picture source and its des becomes that picture's title.
        assertEquals("A", photos.getPictures().get(0).getTitle());

        page(() -> bridge.uninterested("{\"id\":\"1002\"}"));
        // The server records id 1002 as uninterested for this device.
        Backend.waitFor(() -> Backend.server().uninterested(AppApplication.deviceId).contains("1002"));

        // The last share is captured so the wait below can tell when a new one is made.
        ShareAction before = ShareAction.getLastShare();
        page(() -> bridge.shareNative("weixin"));
        Backend.waitFor(() -> ShareAction.getLastShare() != before);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        // A share from the bridge sends the article url to the chosen platform.
        assertEquals(url, ShareAction.getLastShare().getMedia().toUrl());

        // The page links the same article without a video: the next screen reads its stored state
        // from the server, and a second tap removes it there.
        page(() -> bridge.detail("{\"id\":\"" + id + "\",\"md5Url\":\"" + url + "\",\"title\":\"T\",\"videoUrl\":\"\"}"));
        // The bridge's detail call starts another detail screen with the id and url it was given.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("id"));
        assertEquals(url, next.getStringExtra("url"));
        NewsDetailCommentActivity linked = Robolectric.buildActivity(NewsDetailCommentActivity.class, next).setup().get();
        // An empty videoUrl hides the player.
        assertEquals(View.GONE, linked.findViewById(R.id.videoplayer).getVisibility());
        ImageView linkedFav = (ImageView) linked.findViewById(R.id.fav);
        // The article is still stored, so the new screen shows the selected icon once it has the
        // server's state.
        Backend.waitFor(() -> icon(linkedFav) == R.drawable.fav_grey_selected);
        linkedFav.performClick();
        Backend.waitFor(() -> icon(linkedFav) == R.drawable.fav_grey_normal);
        // The second tap removes the article on the server, leaving nothing stored.
        assertTrue(Backend.server().stored(AppApplication.deviceId).isEmpty());

        // A linked article the server doesn't hold: the page's share takes the title instead.
        page(() -> bridge.detail("{\"id\":\"99999\",\"md5Url\":\"" + url + "\",\"title\":\"T\",\"videoUrl\":\"\"}"));
        NewsDetailCommentActivity missing = Robolectric.buildActivity(NewsDetailCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // For an id the server does not hold the screen shows "文章不存在" (article does not exist).
        Backend.waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A bridge of the missing screen is called directly on the test thread; with no server
        // detail the share description falls back to the title "T".
        missing.new JavascriptInterface().shareNative("qq");
        assertEquals("T", ShareAction.getLastShare().getMedia().getDescription());

        page(bridge::goback);
        // goback finishes the detail screen.
        assertTrue(detail.isFinishing());
        // The first detail screen is torn down before the feed is used again.
        controller.pause().stop().destroy();

        // The next video card of the feed starts its video too.
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.rv_news);
        feed.scrollToPosition(15);
        // Idling for a moment lets the scroll lay out the card at position 15 so its view holder
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        feed.findViewHolderForAdapterPosition(15).itemView.performClick();
        Intent second = shadowOf(home).getNextStartedActivity();
        // That card carries a video, so its intent has a videoUrl ending in .mp4.
        assertTrue(second.getStringExtra("videoUrl").endsWith(".mp4"));
        NewsDetailCommentActivity video = Robolectric.buildActivity(NewsDetailCommentActivity.class, second).setup().get();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING,
                ((JCVideoPlayer) video.findViewById(R.id.videoplayer)).currentState);
    }
}
