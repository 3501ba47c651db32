/*
 * Tests the share sheet: opening it from a channel card's share icon, sharing to a platform
 * through the social SDK, the report each share sends to the server, and copying the link. reports
 * filters the server's recorded reports to action "fx" with params containing a given url and
 * parses those params as JSON, so a test counts only shares of its own url. Each share is followed
 * by a wait for the report count to grow by one, then the last ShareAction's platform, url and
 * title and the report's numeric platform code are checked. A share from settings goes through
 * ShareToFriendActivity to Moments with the app link.
 */
package com.galvedex.news.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /** The "fx" reports whose params carry this url, in the order received. */
    private static List<JsonObject> reports(String url) {
        // Order follows the server's list; reports for other urls are left out of the count.
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Map<String, String> r : Backend.server().reports()) {
            if ("fx".equals(r.get("action")) && r.get("params").contains(url)) {
                found.add(JsonParser.parseString(r.get("params")).getAsJsonObject());
            }
        }
        return found;
    }

    /** Opens ShareActivity as the share icon of the first card of channel 2 does. */
    private static ShareActivity openFromCard() throws Exception {
        Intent open = new Intent().putExtra("id", "2");
        final ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, open).setup().get();
        // Waits until the pager's page tagged 0 is a list with at least one row, so the first card
        // exists before its share icon is clicked.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView page = (ListView) list.findViewById(R.id.pager).findViewWithTag(0);
                return page != null && page.getChildCount() > 0;
            }
        });
        ListView page = (ListView) list.findViewById(R.id.pager).findViewWithTag(0);
        page.getChildAt(0).findViewById(R.id.share_img).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, share).setup().get();
    }

    @Test
    public void cardSharesToWeixinReportsAndCopiesLink() throws Exception {
        ShareActivity share = openFromCard();
        final Intent extras = share.getIntent();
        final String url = extras.getStringExtra("contentUrl");
        GridView grid = (GridView) share.findViewById(R.id.gridview);
        // Six grid cells, with WeChat at position 1.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("微信", ((TextView) grid.getChildAt(1).findViewById(R.id.platform_name)).getText().toString());

        // Counting before the click lets the wait below detect exactly one new report.
        final int before = reports(url).size();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports(url).size() == before + 1;
            }
        });
        ShareAction last = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        assertEquals(url, last.getMedia().toUrl());
        // The shared title is the article title followed by " - 示例新闻".
        assertEquals(extras.getStringExtra("title") + " - 示例新闻", last.getMedia().getTitle());
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
        JsonObject sent = reports(url).get(before);
        // The report carries the article id as an integer and platform code 2 for WeChat.
        assertEquals(Integer.parseInt(extras.getStringExtra("id")), sent.get("id").getAsInt());
        assertEquals(2, sent.get("platform").getAsInt());

        // Copy link puts the url on the clipboard and shares nothing.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        ClipboardManager cb = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy cell at position 3 puts the content url on the clipboard.
        assertEquals(url, cb.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The last share is still the WeChat one, so copying started no share.
        assertEquals(last, ShareAction.getLastShare());
    }

    @Test
    public void reportsEachPlatformUnderItsServerCode() throws Exception {
        // The "?codes" query makes the url unique to this test, so reports(url) starts empty.
        final String url = Backend.server().url() + "/page/21.html?codes";
        Intent open = new Intent().putExtra("title", "t").putExtra("contentUrl", url).putExtra("id", "21");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        GridView grid = (GridView) share.findViewById(R.id.gridview);
        // Grid order: Sina, WeChat, Moments, copy, QZone, QQ; one share at a time, so reports keep the order.
        int[] positions = {0, 2, 4, 5};
        int[] codes = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            grid.performItemClick(grid.getChildAt(positions[i]), positions[i], 0);
            // After the i-th click (from 0) there must be i + 1 reports, and the newest sits at
            // index i.
            final int sent = i + 1;
            Backend.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return reports(url).size() == sent;
                }
            });
            codes[i] = reports(url).get(i).get("platform").getAsInt();
            assertEquals(21, reports(url).get(i).get("id").getAsInt());
        }
        // Sina, Moments, QZone and QQ report codes 1, 3, 5 and 4 respectively.
        assertArrayEquals(new int[]{1, 3, 5, 4}, codes);
    }

    @Test
    public void shareToFriendFromSettingsSharesTheAppLink() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.share).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(ShareToFriendActivity.class.getName(), open.getComponent().getClassName());
        ShareToFriendActivity friend = Robolectric.buildActivity(ShareToFriendActivity.class, open).setup().get();
        assertEquals("分享给朋友", ((TextView) friend.findViewById(R.id.title)).getText().toString());

        friend.findViewById(R.id.pengyou).performClick();
        // Idling the main looper lets the share run before ShareAction.getLastShare is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShareAction last = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.getPlatform());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.galvedex.news", last.getMedia().toUrl());
        // This success toast lacks the trailing "啦" that the card share's toast has.
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
    }
}
