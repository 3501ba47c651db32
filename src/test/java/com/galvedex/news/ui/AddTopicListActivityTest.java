/*
 * Drives the topic subscription screen against the shared test server and checks both the grid it
 * shows and the subscription ids the server records for AppApplication.deviceId. Helpers open the
 * screen, wait for a given number of grid cells, and read each cell's name and tick. One test
 * saves changes through the dialog shown on the way back and feeds the result to the home screen.
 * Another covers the toast for nothing to save and a cancelled dialog. A third switches the
 * network off and on to check the offline tip and the topics kept from the last visit.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.server.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTopicListActivityTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    /**
     * Waits for exactly topics grid cells; with 0 the check holds as soon as the first idle leaves
     * the grid empty.
     */
    private static AddTopicListActivity open(Intent intent, final int topics) throws Exception {
        AddTopicListActivity screen = Robolectric.buildActivity(AddTopicListActivity.class, intent).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.topiclistview);
        Backend.waitFor(() -> grid.getChildCount() == topics);
        return screen;
    }

    /**
     * getChildAt counts the grid's laid-out cells, so position is a cell index.
     */
    private static CheckBox box(AddTopicListActivity screen, int position) {
        return (CheckBox) ((GridView) screen.findViewById(R.id.topiclistview)).getChildAt(position).findViewById(R.id.addbtn);
    }

    /** Each topic's name and whether it is ticked, as "name+" or "name-". */
    private static List<String> topics(AddTopicListActivity screen) {
        GridView grid = (GridView) screen.findViewById(R.id.topiclistview);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.cat_name)).getText() + (box(screen, i).isChecked() ? "+" : "-"));
        }
        return out;
    }

    @Test
    public void savingOnTheWayBackChangesTheSubscriptionsAndTheHomeGrid() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView tiles = (RecyclerView) home.findViewById(R.id.grid);
        // Three home tiles match the three topics ticked on the server at the start.
        Backend.waitFor(() -> tiles.getChildCount() == 3);
        home.findViewById(R.id.btn_add).performClick();
        // The click starts the topic screen for a result; its request intent is reused both to
        // open the screen and to route the result back below.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();

        final AddTopicListActivity screen = open(request.intent, 5);
        assertEquals(View.GONE, screen.findViewById(R.id.tip).getVisibility());
        assertEquals(Arrays.asList("要闻+", "科技+", "体育+", "娱乐-", "财经-"), topics(screen));
        // Unticking 科技 and ticking 财经 leaves 要闻, 体育 and 财经, which the server records as ids 1, 3
        // and 5.
        box(screen, 1).performClick();
        box(screen, 4).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Saving goes through the server, so the test waits for finish before reading the toast
        // and the ids.
        Backend.waitFor(() -> screen.isFinishing());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "3", "5"), server.subscriptions(AppApplication.deviceId));

        // Passing the screen's result code and intent to home is what makes its grid reload to the
        // new three topics.
        shadowOf(home).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Backend.waitFor(() -> MainActivityTest.shown(tiles).equals(Arrays.asList("要闻", "体育", "财经")));
    }

    @Test
    public void nothingToSaveAndACancelledDialogKeepTheSubscriptions() throws Exception {
        AddTopicListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), AddTopicListActivity.class), 5);
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("无需要保存的栏目", ShadowToast.getTextOfLatestToast());

        box(screen, 4).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        // Cancelling the dialog finishes the screen without a result and leaves the server's ids
        // as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("1", "2", "3"), server.subscriptions(AppApplication.deviceId));
    }

    @Test
    public void offlineShowsTheTopicsOfTheLastVisitOrNoNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AddTopicListActivity.class);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app treats itself as offline; online is kept so it can be
        // restored.
        shadowOf(network).setActiveNetworkInfo(null);
        AddTopicListActivity none = open(intent, 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tip).getVisibility());
        assertEquals(app.getString(R.string.nonet), ((TextView) none.findViewById(R.id.tip)).getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        // After one online visit, an offline open shows the same five topics and ticks with the
        // tip hidden.
        open(intent, 5);
        shadowOf(network).setActiveNetworkInfo(null);
        AddTopicListActivity cached = open(intent, 5);
        assertEquals(View.GONE, cached.findViewById(R.id.tip).getVisibility());
        assertEquals(Arrays.asList("要闻+", "科技+", "体育+", "娱乐-", "财经-"), topics(cached));
    }
}
