/*
 * Drives the photo gallery screen under Robolectric against the test backend. It opens the gallery
 * in one of two ways: as the article page does, through the detail screen's JavaScript bridge, or
 * directly from an intent carrying an ArticlePhotoDetail. openFromDetail waits until the detail
 * screen holds its web view and article, calls the bridge's gallery method with a JSON payload,
 * and builds the gallery from the intent that call started. tap finds a bar control by its exact
 * label, and tapPicture clicks the current page's photo and then lets 300 ms of main-looper time
 * pass. The tests check page count, starting page, caption text, caption toggling, and the bar's
 * comment, favourite and share actions.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.sohu.cyan.android.sdk.api.CyanCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Before
    public void setUp() {
        // Calls Backend.server() before each test; the helpers and tests below read the server's
        // url and state through the same call.
        Backend.server();
    }

    /**
     * Opens the gallery of an article as the article page's picture tap does, through the detail
     * screen's bridge, once the screen holds the article.
     */
    private static PhotoGalleryActivity openFromDetail(String id, String json) throws Exception {
        // The page url is built from the server's url and the article id, e.g. id "5" gives base +
        // "/page/5.html".
        String base = Backend.server().url();
        Intent open = new Intent().putExtra("id", id).putExtra("url", base + "/page/" + id + ".html").putExtra("title", "t");
        final NewsDetailCommentActivity detail = Robolectric.buildActivity(NewsDetailCommentActivity.class, open).setup().get();
        // The bridge is used only once the web view exists and the activity's private "article"
        // field, read by reflection, is set, so the gallery call sees the loaded article.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.web) != null && ReflectionHelpers.getField(detail, "article") != null;
            }
        });
        WebView web = (WebView) detail.findViewById(R.id.web);
        // The bridge object is the one the activity registered on its web view under the name
        // "news".
        NewsDetailCommentActivity.JavascriptInterface bridge =
                (NewsDetailCommentActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("news");
        bridge.gallery(json);
        // The bridge call starts an activity rather than showing anything, so the test takes the
        // started intent, checks its target and builds the gallery from it.
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoGalleryActivity.class, gallery).setup().get();
    }

    /** Taps the bar's control with this label: its text, or an icon's description. */
    private static void tap(PhotoGalleryActivity gallery, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // Text and content descriptions are both searched, since a control may be a text view or
        // an icon; this search can also return views whose label only contains the wanted text.
        gallery.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            CharSequence name = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            // Only a clickable view whose label equals the wanted text exactly is tapped, and only
            // the first such view.
            if (v.hasOnClickListeners() && label.contentEquals(name)) {
                v.performClick();
                return;
            }
        }
        // Reaching here means no clickable view carries exactly this label.
        throw new AssertionError("no " + label);
    }

    private static void tapPicture(ViewPager pager) {
        ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.photo).performClick();
        // Lets 300 ms of main-looper time pass so work the tap posted or delayed runs before the
        // caller checks visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void picturesPageWithCaptionAndTapHidesIt() throws Exception {
        String u = Backend.server().url() + "/img/g";
        // The payload's "which" names the second of three urls, so the pager should open at index
        // 1; the third entry has no "des".
        PhotoGalleryActivity gallery = openFromDetail(Backend.server().articleIds("1").get(0), "{\"which\":\"" + u + "2.png\",\"urls\":["
                + "{\"url\":\"" + u + "1.png\",\"des\":\"河\"},{\"url\":\"" + u + "2.png\",\"des\":\"桥\"},"
                + "{\"url\":\"" + u + "3.png\"}]}");
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        TextView caption = (TextView) gallery.findViewById(R.id.tv_desc);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The caption is page number (index + 1), slash, count, a space, then the description:
        // index 1 of 3 gives "2/3 桥".
        assertEquals("2/3 桥", caption.getText().toString());
        pager.setCurrentItem(2);
        // The third picture has no description, so the caption ends with the space alone: "3/3 ".
        assertEquals("3/3 ", caption.getText().toString());

        tapPicture(pager);
        assertEquals(View.GONE, caption.getVisibility());
    }

    @Test
    public void barOpensTheCommentsOfTheArticleShownAndStoresIt() throws Exception {
        String id = Backend.server().articleIds("2").get(0);
        // Seeds one comment on the article's topic before opening the gallery, so the comment
        // screen has a row to show.
        CommentsTest.submit(CommentsTest.topic(id), "图很美", 0);
        // An empty "which" still opens a one-picture gallery.
        PhotoGalleryActivity gallery = openFromDetail(id, "{\"which\":\"\",\"urls\":[{\"url\":\""
                + Backend.server().url() + "/img/g1.png\"}]}");

        tap(gallery, "评论");
        // The comment screen is built from the intent that the bar's comment tap started.
        CyanCommentActivity comments = Robolectric.buildActivity(CyanCommentActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        ArrayList<View> rows = new ArrayList<View>();
        // Waits until a row shows the seeded text after the "网友：" prefix.
        Backend.waitFor(() -> {
            comments.getWindow().getDecorView().findViewsWithText(rows, "网友：图很美", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });

        tap(gallery, "收藏");
        // The favourite tap is checked on the server, where this device's stored list must come to
        // hold the article id.
        Backend.waitFor(() -> Backend.server().stored(AppApplication.deviceId).contains(id));

        tap(gallery, "分享");
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share image url follows the article id, e.g. id "5" gives base + "/img/news-5.png".
        assertEquals(Backend.server().url() + "/img/news-" + id + ".png", share.getStringExtra("imageUrl"));
    }

    @Test
    public void eachTapTogglesOnlyTheOpenGallerysCaption() {
        // Builds a one-picture detail directly, without the bridge, and opens it at index 0.
        ArticlePhotoDetail.Picture picture = new ArticlePhotoDetail.Picture();
        picture.setImgSrc(Backend.server().url() + "/img/t.png");
        ArticlePhotoDetail detail = new ArticlePhotoDetail();
        detail.setPictures(Collections.singletonList(picture));
        Intent open = new Intent().putExtra("photo_detail", detail).putExtra("which", 0);
        // A first gallery is opened and destroyed so the taps below can show it no longer reacts.
        ActivityController<PhotoGalleryActivity> first = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup();
        TextView firstCaption = (TextView) first.get().findViewById(R.id.tv_desc);
        first.pause().stop().destroy();

        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        TextView caption = (TextView) gallery.findViewById(R.id.tv_desc);
        // One picture with no description gives "1/1 ".
        assertEquals("1/1 ", caption.getText().toString());
        // Three taps give GONE, VISIBLE, GONE, so each tap flips the caption exactly once.
        tapPicture(pager);
        assertEquals(View.GONE, caption.getVisibility());
        tapPicture(pager);
        assertEquals(View.VISIBLE, caption.getVisibility());
        tapPicture(pager);
        assertEquals(View.GONE, caption.getVisibility());
        // The closed gallery no longer hears the taps.
        assertEquals(View.VISIBLE, firstCaption.getVisibility());

        // Without pictures the pager is empty.
        PhotoGalleryActivity empty = Robolectric.buildActivity(PhotoGalleryActivity.class, new Intent()).setup().get();
        // An intent with no photo detail still builds the screen, with a zero-page adapter.
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
