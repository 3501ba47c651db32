/*
 * Checks the search screen under Robolectric. An empty keyword does nothing, offline search stops
 * with a toast, and a keyword searched after opening the screen from the home screen's search
 * button fills a horizontal channel list and a pager of news. Each channel cell has a CheckBox
 * whose toggle adds the channel to, or removes it from, this device's subscriptions on the server,
 * and a tap on the cell opens that channel's article list. The server field holds the backend so
 * tests can assert on its subscription state.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.server.NewsServer;
import com.galvedex.news.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen: channels with subscribe toggles and news pages for a keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void keywordFromHomeGivesChannelsToSubscribeAndOpenAndNewsPages() throws Exception {
        // The device id keys the server's subscription list checked below.
        final String device = AppApplication.deviceId;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next).setup().get();

        // An empty keyword calls no request: no loading dialog, no toast.
        s.findViewById(R.id.search).performClick();
        // With neither a dialog nor a toast, the click left no trace of a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        EditText content = (EditText) s.findViewById(R.id.content);
        content.setText("娱乐");
        // The keyboard's search action is used here instead of the button.
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final HorizontalListView category = (HorizontalListView) s.findViewById(R.id.category);
        final ViewPager news = (ViewPager) s.findViewById(R.id.news);
        // For "娱乐" the test backend gives one channel and 20 news pages; both result containers
        // are then visible.
        Backend.waitFor(() -> category.getChildCount() == 1 && news.getAdapter().getCount() == 20);
        assertEquals(View.VISIBLE, s.findViewById(R.id.category_container).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.news_container).getVisibility());

        // Channel 4 is not among the three subscribed by default.
        View cell = category.getChildAt(0);
        CheckBox toggle = (CheckBox) cell.findViewById(R.id.addbtn);
        assertFalse(toggle.isChecked());
        // Each click flips the subscription on the server: first added, then removed.
        toggle.performClick();
        Backend.waitFor(() -> server.subscriptions(device).contains("4"));
        toggle.performClick();
        Backend.waitFor(() -> !server.subscriptions(device).contains("4"));

        // A down at time 0 and an up at time 10 at the same point, one pixel inside the first
        // cell, form a tap on the list's first item.
        float x = cell.getLeft() + 1;
        category.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        category.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        Intent channel = shadowOf(s).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), channel.getComponent().getClassName());
        // The started channel screen gets the channel id "4" as its "id" extra.
        assertEquals("4", channel.getStringExtra("id"));

        // A second keyword shows its own news pages.
        content.setText("5G");
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword replaces the pager's pages, 10 for "5G"; page 0 is found by its tag.
        Backend.waitFor(() -> news.getAdapter().getCount() == 10);
        TextView title = (TextView) news.findViewWithTag(0).findViewById(R.id.title);
        assertTrue(title.getText().toString().startsWith("5G基站建设提速"));
    }

    @Test
    public void offlineSearchShowsNoNetworkAndKeepsResultsHidden() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the screen see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) s.findViewById(R.id.content)).setText("娱乐");
        s.findViewById(R.id.search).performClick();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        // No loading dialog is shown and both result containers stay GONE.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, s.findViewById(R.id.category_container).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.news_container).getVisibility());
    }
}
