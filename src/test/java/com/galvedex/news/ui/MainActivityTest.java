/*
 * Robolectric tests of the home screen against the test backend: the grid of subscribed boards,
 * the feed of the first board, the buttons that open other screens, reloading after a flag or a
 * returned result, and reordering boards by dragging. Subscriptions are set through
 * HttpRequest.saveTopic with ids joined by commas, and each test polls the server with
 * Backend.waitFor until they are stored before it drives the screen. shown and tile read the
 * laid-out grid by tile title, while touch and drag send synthetic motion events and idle the main
 * looper so long-press and drop handling run. NONE and the static helpers are package-visible so
 * other tests in the package can reuse them.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.server.NewsServer;
import com.galvedex.news.vo.BaseVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The test server, used to read article ids and the device's stored subscriptions for
     * comparison with the screen.
     */
    private NewsServer server;

    /** A callback for requests made only for their effect on the server. */
    @SuppressWarnings("rawtypes")
    static final HttpRequestCallback NONE = new HttpRequestCallback() {
        @Override
        public void onSuccess(BaseVo data) {
        }

        @Override
        public void onFailure(String message) {
        }
    };

    @Before
    public void setUp() {
        server = Backend.server();
    }

    /** The tiles' titles in the order they are shown, row by row. */
    static List<String> shown(RecyclerView grid) {
        // Only the laid-out children are read, which may be fewer than the adapter's items.
        List<View> tiles = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(grid.getChildAt(i));
        }
        // Sorting by top, then by left gives reading order whatever the child index: a tile at
        // (left 0, top 0) comes before one at (left 200, top 0), and both come before one at top
        // 150.
        Collections.sort(tiles, (a, b) -> a.getTop() != b.getTop() ? a.getTop() - b.getTop() : a.getLeft() - b.getLeft());
        List<String> titles = new ArrayList<String>();
        for (View tile : tiles) {
            titles.add(((TextView) tile.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static View tile(RecyclerView grid, String title) {
        // Searches the laid-out children by their title text; the first match is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (title.equals(((TextView) tile.findViewById(R.id.title)).getText().toString())) {
                return tile;
            }
        }
        // Throwing AssertionError makes a missing tile fail the test instead of giving null.
        throw new AssertionError("no tile " + title);
    }

    /** Taps view and gives the screen it started. */
    private static Intent opened(MainActivity home, View view) {
        view.performClick();
        // Robolectric records started activities rather than launching them, so the intent is read
        // back here.
        return shadowOf(home).getNextStartedActivity();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime; the meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Long-presses tile from and drops it a little past the middle of tile to. */
    private static void drag(RecyclerView grid, String from, String to) {
        View a = tile(grid, from);
        View b = tile(grid, to);
        // The press goes to the grid at the centre of the source tile, in the grid's coordinates.
        touch(grid, MotionEvent.ACTION_DOWN, a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() / 2);
        // Idling the main looper for a second lets the long-press fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drop point is a quarter of the source's width past the target's centre, on the side
        // away from the source: with a at x 0, b at x 200 and widths 200, x = 200 + 100 + 50 =
        // 350. If both share a column, signum is 0 and x stays at b's centre.
        float x = b.getX() + b.getWidth() / 2 + Math.signum(b.getX() - a.getX()) * a.getWidth() / 4;
        // The same rule on the vertical axis: a target on the same row keeps its centre y.
        float y = b.getY() + b.getHeight() / 2 + Math.signum(b.getY() - a.getY()) * a.getHeight() / 4;
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        // Two more seconds of idling let the drop and its animations finish, and the save request
        // be sent, before the caller reads the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeShowsBoardsAndFeedOpensEntriesAndReloadsWhenFlagged() throws Exception {
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        // Board tiles come from the server asynchronously, so the test polls until three are laid
        // out.
        Backend.waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("要闻", "科技", "体育"), shown(grid));

        // The feed below is the first board's, and a pull to refresh tells there is nothing new.
        final RecyclerView feed = (RecyclerView) home.findViewById(R.id.rv_news);
        TextView tip = (TextView) home.findViewById(R.id.tip_view);
        // The feed is filled asynchronously; the tip reports "20条新内容", meaning 20 new items, the
        // count the adapter holds.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() == 20 && feed.getChildCount() > 0);
        assertEquals("20条新内容", tip.getText().toString());
        // The first card opens the article whose id is first in channel 1's list on the server.
        assertEquals(server.articleIds("1").get(0), opened(home, feed.getChildAt(0)).getStringExtra("id"));
        View refresh = home.findViewById(R.id.refresh_layout);
        // A pull down from y 10: moves at 30, 90, 150, 210, 270 and 330, then a release at 330.
        touch(refresh, MotionEvent.ACTION_DOWN, 50, 10);
        for (int y = 30; y <= 330; y += 60) {
            touch(refresh, MotionEvent.ACTION_MOVE, 50, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 50, 330);
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, where the
        // layout hands the pull on to its listener: call it as a drawn frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The layout's two children are the feed and the spinner, in either order; the one that is
        // not the feed is the spinner.
        end.invoke(((ViewGroup) refresh).getChildAt(0) == feed ? ((ViewGroup) refresh).getChildAt(1) : ((ViewGroup) refresh).getChildAt(0));
        // A refresh with nothing newer shows "暂无新内容" (nothing new).
        Backend.waitFor(() -> "暂无新内容".equals(tip.getText().toString()));

        // The add-topic intent is kept so later results can be delivered as if that screen had
        // returned.
        Intent add = opened(home, home.findViewById(R.id.btn_add));
        assertEquals(AddTopicListActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), opened(home, home.findViewById(R.id.btn_search)).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), opened(home, home.findViewById(R.id.btn_setting)).getComponent().getClassName());
        Intent channel = opened(home, tile(grid, "科技"));
        assertEquals(ArticleListActivity.class.getName(), channel.getComponent().getClassName());
        // A board tile opens ArticleListActivity with that board's id as the "id" extra: "科技" is
        // board 2.
        assertEquals("2", channel.getStringExtra("id"));

        // Back from an account screen that set the flag, the grid is asked for again.
        HttpRequest.saveTopic(home, "", "1,4,", NONE);
        // The screen is only driven after the server holds both subscriptions.
        Backend.waitFor(() -> server.subscriptions(AppApplication.deviceId).size() == 2);
        AppApplication.isIndexRefresh = true;
        // With the flag set, a pause and resume is what makes the grid ask the server again.
        controller.pause().resume();
        Backend.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("要闻", "娱乐"), shown(grid));

        // Subscriptions saved without the first board: the feed follows the new first board.
        HttpRequest.saveTopic(home, "", "4,", NONE);
        Backend.waitFor(() -> server.subscriptions(AppApplication.deviceId).size() == 1);
        // An OK result from the add-topic screen reloads the grid without the flag.
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        Backend.waitFor(() -> grid.getChildCount() == 1);
        // A changed first board replaces the feed view, so the test waits for a new RecyclerView
        // instance with laid-out cards.
        Backend.waitFor(() -> home.findViewById(R.id.rv_news) != feed
                && ((RecyclerView) home.findViewById(R.id.rv_news)).getChildCount() > 0);
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.rv_news);
        // The new feed is channel 4's: its first card opens that channel's first article.
        assertEquals(server.articleIds("4").get(0), opened(home, rows.getChildAt(0)).getStringExtra("id"));
        // None saved: no boards and no feed.
        HttpRequest.saveTopic(home, "", "", NONE);
        Backend.waitFor(() -> server.subscriptions(AppApplication.deviceId).isEmpty());
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        // With no subscriptions the grid adapter is empty and no feed view remains in the layout.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 0 && home.findViewById(R.id.rv_news) == null);
    }

    @Test
    public void firstTileIsPinnedAndADragSavesTheShownOrder() throws Exception {
        // The five subscriptions are stored before the screen opens, so the first load shows them
        // in this order.
        HttpRequest.saveTopic(RuntimeEnvironment.getApplication(), "", "1,2,3,4,5,", NONE);
        Backend.waitFor(() -> server.subscriptions(AppApplication.deviceId).size() == 5);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        Backend.waitFor(() -> grid.getChildCount() == 5);
        List<String> start = Arrays.asList("要闻", "科技", "体育", "娱乐", "财经");
        assertEquals(start, shown(grid));

        // Dragging the first tile onto the second, then the second onto the first, must leave the
        // order as it was: the first tile does not move and nothing takes its place.
        drag(grid, "要闻", "科技");
        drag(grid, "科技", "要闻");
        assertEquals(start, shown(grid));

        // 财经 (second row) dropped on 科技 (first row): not neighbours in the list.
        drag(grid, "财经", "科技");
        // The dragged tile lands in the target's place and the tiles between shift one step right.
        assertEquals(Arrays.asList("要闻", "财经", "科技", "体育", "娱乐"), shown(grid));
        // The drop saves the shown order to the server as board ids: 要闻, 财经, 科技, 体育, 娱乐 become 1,
        // 5, 2, 3, 4.
        Backend.waitFor(() -> server.subscriptions(AppApplication.deviceId).equals(Arrays.asList("1", "5", "2", "3", "4")));
        // After the move, the 科技 tile still opens board 2, so a tap follows the tile's board and
        // not its position.
        assertEquals("2", opened(home, tile(grid, "科技")).getStringExtra("id"));
    }
}
