/*
 * Exercises a channel's swipeable pages. ArticleListActivity is opened from the home grid or from
 * an explicit intent, and the test waits until the pager holds the expected page count. Pages are
 * read back as newsid lists and compared with the server's seeded order through k(), so the
 * pairing of wide articles and the single pages of upright ones can be traced by index. Further
 * cases cover the swipe and pull guides, refresh while more is loading, articles marked
 * uninterested, the offline cache and an unreachable server.
 */
package com.galvedex.news.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.server.NewsServer;
import com.galvedex.news.vo.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    private NewsServer server;
    private List<String> ids;

    @Before
    public void setUp() {
        server = Backend.server();
        // Channel 1's seeded ids, newest first; k() indexes into this list.
        ids = server.articleIds("1");
    }

    /** The seed's k-th article of channel 1 (k = 59 is the newest); every fifth from k = 4 is upright. */
    private String k(int k) {
        // k = 59 maps to index 0 and k = 0 to index 59, so the list must hold at least 60 ids.
        return ids.get(59 - k);
    }

    private static ArticleListActivity open(Intent intent, final int pages) throws Exception {
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // Pages are built only after the articles arrive, so the wait is on the pager's page
        // count.
        Backend.waitFor(() -> pager.getAdapter().getCount() == pages);
        return screen;
    }

    /** The newsids on a page, which is shown or next to the shown one. */
    private static List<String> page(ArticleListActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.pager).findViewWithTag(position);
        List<String> out = new ArrayList<String>();
        // Reads the page's list adapter, so rows that are not laid out are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((Article) list.getAdapter().getItem(i)).getNewsid());
        }
        return out;
    }

    private static void pullDown(ArticleListActivity screen) {
        View puller = screen.findViewById(R.id.puller);
        // Presses at y = 50, moves to 80, then drags to 50 plus half the view's height and lifts
        // there. On a 1000 px view the drag ends at y = 550.
        float x = puller.getWidth() / 2;
        MainActivityTest.touch(puller, MotionEvent.ACTION_DOWN, x, 50);
        MainActivityTest.touch(puller, MotionEvent.ACTION_MOVE, x, 80);
        MainActivityTest.touch(puller, MotionEvent.ACTION_MOVE, x, 50 + puller.getHeight() / 2);
        MainActivityTest.touch(puller, MotionEvent.ACTION_UP, x, 50 + puller.getHeight() / 2);
    }

    @Test
    public void channelPagesLoadMoreRefreshAndPullDownCloses() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        Backend.waitFor(() -> grid.getChildCount() == 3);
        // The intent this tap starts is reused at the end to reopen the screen.
        MainActivityTest.tile(grid, "要闻").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Thirty pages fit k(59) down to k(10). The uprights 59, 54 and so on down to 14 make ten
        // single pages, and the forty wide articles make twenty pairs.
        ArticleListActivity screen = open(intent, 30);
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        assertEquals(Arrays.asList(k(59)), page(screen, 0));
        assertEquals(Arrays.asList(k(58), k(57)), page(screen, 1));
        View swipeGuide = screen.findViewById(R.id.leader_swip);
        View pullGuide = screen.findViewById(R.id.leader_pull);
        assertEquals(View.VISIBLE, swipeGuide.getVisibility());
        assertEquals(View.GONE, pullGuide.getVisibility());
        // No pull while the swipe guide shows.
        pullDown(screen);
        // With the swipe guide showing, the pull gesture must not close the screen.
        assertFalse(screen.isFinishing());

        pager.setCurrentItem(1);
        assertEquals(View.GONE, swipeGuide.getVisibility());
        assertEquals(View.VISIBLE, pullGuide.getVisibility());
        // Next to the last page the rest of the channel is asked for; the batch comes after a
        // swipe back that dropped the last page.
        pager.setCurrentItem(28);
        // Jumping back without animation drops the last page before the next batch arrives.
        pager.setCurrentItem(20, false);
        // A refresh tapped while that batch is on its way leaves the pages to it.
        screen.findViewById(R.id.refresh).performClick();
        // Thirty-six pages cover all 60 articles: twelve uprights alone plus 24 wide pairs.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 36);
        // A refresh rebuilds the pages already shown.
        pager.setCurrentItem(0);
        assertEquals(Arrays.asList(k(58), k(57)), page(screen, 1));
        HttpRequest.uninterest(screen, "", k(58), MainActivityTest.NONE);
        Backend.waitFor(() -> server.uninterested(AppApplication.deviceId).contains(k(58)));
        screen.findViewById(R.id.refresh).performClick();
        // With k(58) excluded, the rebuilt batch runs to k(9). That gives eleven upright pages,
        // nineteen wide pairs and k(10) alone at the end, 31 pages in all.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 31);
        assertEquals(Arrays.asList(k(57), k(56)), page(screen, 1));
        assertEquals(0, pager.getCurrentItem());

        pullDown(screen);
        // Once the pull guide has been passed, the same gesture closes the screen.
        assertTrue(screen.isFinishing());

        // Both guides have been seen.
        screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.leader_swip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.leader_pull).getVisibility());
    }

    @Test
    public void wideArticlesPairSkippingUprightOnesAndAnOddOneGoesLast() throws Exception {
        HttpRequest.uninterest(RuntimeEnvironment.getApplication(), "", k(57), MainActivityTest.NONE);
        Backend.waitFor(() -> server.uninterested(AppApplication.deviceId).contains(k(57)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class).putExtra("id", "1");
        ArticleListActivity screen = open(intent, 31);
        // With k(57) gone, k(58) pairs with k(56). k(54) is upright, so k(55) pairs with k(53)
        // past it.
        assertEquals(Arrays.asList(k(58), k(56)), page(screen, 1));
        assertEquals(Arrays.asList(k(55), k(53)), page(screen, 2));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(30);
        assertEquals(Arrays.asList(k(9)), page(screen, 29));
        // The 39 wide articles leave k(10) without a partner, and it is placed after the upright
        // k(9).
        assertEquals(Arrays.asList(k(10)), page(screen, 30));
    }

    @Test
    public void offlineShowsTheCachedPagesOrNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This first open runs online and fills channel 1's cache, which the offline open then
        // reads.
        open(new Intent(app, ArticleListActivity.class).putExtra("id", "1"), 30);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ArticleListActivity cached = open(new Intent(app, ArticleListActivity.class).putExtra("id", "1"), 30);
        // The tip stays hidden because the cached pages are shown.
        assertEquals(View.GONE, cached.findViewById(R.id.tip).getVisibility());
        assertEquals(Arrays.asList(k(58), k(57)), page(cached, 1));
        // Channel 3 has never been loaded, so offline it opens with zero pages and the no-data
        // tip.
        ArticleListActivity empty = open(new Intent(app, ArticleListActivity.class).putExtra("id", "3"), 0);
        assertEquals(" 暂无数据 ", ((TextView) empty.findViewById(R.id.tip)).getText().toString());
    }

    @Test
    public void unreachableServerEndsTheLoadWithNoData() throws Exception {
        // Requests fail inside this block, so the screen's load ends on its failure path.
        Backend.unreachable(() -> {
            ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class).putExtra("id", "3")).setup().get();
            TextView tip = (TextView) screen.findViewById(R.id.tip);
            Backend.waitFor(() -> tip.getVisibility() == View.VISIBLE && " 暂无数据 ".equals(tip.getText().toString()));
            // The loading dialog went with the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
