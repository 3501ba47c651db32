package com.galvedex.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites opened from the settings screen: pages from the server, delete one, delete all.
 */
@RunWith(RobolectricTestRunner.class)
public class FavListActivityTest {

    private NewsServer server;
    private String device;

    @Before
    public void setUp() {
        server = Backend.server();
        device = AppApplication.deviceId;
    }

    /**
     * Stores the newest n articles of channel 1 for this device, one after another as a card's
     * favourite does: sent at once, more than the client's ten pooled connections would queue.
     */
    private void store(int n) throws Exception {
        for (String nid : server.articleIds("1").subList(0, n)) {
            HttpRequest.collect(RuntimeEnvironment.getApplication(), "", nid, "1", MainActivityTest.NONE);
            Backend.waitFor(() -> server.stored(device).contains(nid));
        }
    }

    private FavListActivity openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.my_fav).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(FavListActivity.class, next).setup().get();
    }

    /** The row after the delete-all header on the first page. */
    private static View firstRow(ViewPager pager) {
        return ((ListView) pager.findViewById(R.id.deleteall).getParent().getParent()).getChildAt(1);
    }

    @Test
    public void pagesFromServerThenDeleteOneAndDeleteAll() throws Exception {
        store(11);
        FavListActivity fav = openFromSettings();
        final ViewPager pager = (ViewPager) fav.findViewById(R.id.favpager);
        // Ten on the server's first page: one alone, then pairs, the last one single.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 6 && pager.findViewById(R.id.deleteall) != null);
        // Reaching the last page asks for the next server page; its one article gets a page.
        pager.setCurrentItem(5);
        Backend.waitFor(() -> pager.getAdapter().getCount() == 7);
        pager.setCurrentItem(0);
        Backend.waitFor(() -> pager.findViewById(R.id.deleteall) != null);

        String newest = server.stored(device).get(0);
        firstRow(pager).findViewById(R.id.delete).performClick();
        Backend.waitFor(() -> server.stored(device).size() == 10);
        assertFalse(server.stored(device).contains(newest));
        // The remaining ten are regrouped as one list: one alone, then pairs.
        assertEquals(6, pager.getAdapter().getCount());
        // The last page still asks for the next server page, which has none left.
        pager.setCurrentItem(5);
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(0);

        Backend.waitFor(() -> pager.findViewById(R.id.deleteall) != null);
        pager.findViewById(R.id.deleteall).performClick();
        Backend.waitFor(() -> server.stored(device).isEmpty()
                && fav.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void subListTo2PutsOneFirstThenPairs() {
        List<Article> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(new Article());
        }
        assertEquals(0, FavListActivity.subListTo2(new ArrayList<Article>()).size());
        assertEquals(Arrays.asList(1), sizes(FavListActivity.subListTo2(six.subList(0, 1))));
        assertEquals(Arrays.asList(1, 2), sizes(FavListActivity.subListTo2(six.subList(0, 3))));
        List<List<Article>> pages = FavListActivity.subListTo2(six);
        assertEquals(Arrays.asList(1, 2, 2, 1), sizes(pages));
        assertTrue(pages.get(3).get(0) == six.get(5));
    }

    private static List<Integer> sizes(List<List<Article>> pages) {
        List<Integer> out = new ArrayList<>();
        for (List<Article> p : pages) {
            out.add(p.size());
        }
        return out;
    }

    @Test
    public void offlineDeleteRemovesLocallyButDeleteAllKeepsAll() throws Exception {
        store(2);
        FavListActivity fav = openFromSettings();
        final ViewPager pager = (ViewPager) fav.findViewById(R.id.favpager);
        Backend.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.findViewById(R.id.deleteall) != null);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // One: the row goes at once and the request is refused before sending.
        firstRow(pager).findViewById(R.id.delete).performClick();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(2, server.stored(device).size());
        // All: nothing changes locally unless the server reports success.
        Backend.waitFor(() -> pager.findViewById(R.id.deleteall) != null);
        ShadowToast.reset();
        pager.findViewById(R.id.deleteall).performClick();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(2, server.stored(device).size());
    }
}
