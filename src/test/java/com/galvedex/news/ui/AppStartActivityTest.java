/*
 * Drives the splash screen through two launches against the local backend. The first launch fills
 * the "haokan_index" cache, sizes the ad from the container height and hands over to
 * WelcomeActivity when the countdown ends. The second launch checks that a tap on the countdown
 * opens MainActivity once. The index cached by the first launch is shared state: the final
 * home-screen checks read it back, so the steps must run in this order.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.IndexData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    /**
     * Reads the index the splash keeps in the application's ACache under "haokan_index". It is
     * null until that write has happened, and the first wait relies on this.
     */
    private static IndexData cachedIndex() {
        return (IndexData) ACache.get(RuntimeEnvironment.getApplication(), "haokan_index")
                .getAsObject("haokan_index");
    }

    @Test
    public void firstLaunchWelcomesAndLaterLaunchShowsPrefetchedBoards() throws Exception {
        // Called before any activity is built, so the splash's requests are answered by the local
        // server.
        Backend.server();
        // The answers arrive before the splash is first laid out.
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class).create();
        final AppStartActivity splash = controller.get();
        // Only create() has run, so nothing is laid out yet. The wait ends once the index is
        // cached and the countdown has been made visible.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cachedIndex() != null
                        && splash.findViewById(R.id.countdown).getVisibility() == View.VISIBLE;
            }
        });
        // The same three boards are checked again as grid rows on the home screen at the end.
        assertEquals(3, cachedIndex().getBoards().size());
        // The rest of the lifecycle runs only now, so the first layout happens after the answers
        // are in.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int container = splash.findViewById(R.id.container).getHeight();
        assertTrue(container > 0);
        // The ad height follows the container in the ratio 1080:1334, using integer division. A
        // 1334 px container gives 1080, and a 667 px one gives 540.
        assertEquals(container * 1080 / 1334, splash.findViewById(R.id.ad).getLayoutParams().height);
        // Three more seconds let the countdown run out, which on this first launch starts
        // WelcomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        // A tap just before the timer fires opens home once. The answer is awaited while no window
        // shows, since idling a shown window advances the clock by frames.
        long start = SystemClock.uptimeMillis();
        ActivityController<AppStartActivity> later = Robolectric.buildActivity(AppStartActivity.class).create();
        final AppStartActivity again = later.get();
        Backend.waitFor(() -> again.findViewById(R.id.countdown).getVisibility() == View.VISIBLE);
        later.start().postCreate(null).resume().visible();
        // The target is measured from start on the uptime clock, so time spent in the countdown
        // wait is subtracted. The tap then lands just before the timer would fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2800 - SystemClock.uptimeMillis()));
        again.findViewById(R.id.countdown).performClick();
        // This idle also carries the clock past the timer's deadline, so the null check further
        // down shows the timer started nothing after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second tap, while the splash is on its way out, opens nothing more.
        again.findViewById(R.id.countdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so null here means neither the second
        // tap nor the timer queued another start.
        assertNull(shadowOf(again).getNextStartedActivity());

        // The home screen shows the cached boards before any answer of its own arrives.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).create().start().resume().visible().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Row 1 must carry the second cached board's name, which shows the boards keep their
        // order.
        assertEquals(cachedIndex().getBoards().get(1).getName(),
                ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
