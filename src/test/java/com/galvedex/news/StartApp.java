/*
 * Boots the app screen by screen under Robolectric against the local test server. It resolves the
 * launcher activity and then walks at most three screens, building and setting up each one. A
 * MainActivity ends the walk once its feed has rows and its contents are printed. Any other screen
 * gets four seconds of main-looper time, and the walk follows the next activity it started,
 * clicking welcome_start when it started none. If no next intent turns up, or three screens pass
 * without MainActivity, the test ends without printing.
 */
package com.galvedex.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvedex.news.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host's part only: it launches the manifest's launcher
 * activity, runs the main looper past the splash, follows the screens it opens and prints what the
 * home screen shows. Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starting the server first sets news.server, so the activities built below send their
        // requests to it.
        System.out.println("backend stand-in at " + Backend.server().url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // An explicit component is set so getComponent below is not null on the first pass.
        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The first launch goes to the welcome screen, whose button opens the home screen.
        for (int i = 0; i < 3 && intent != null; i++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible before it is
            // read.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("opened " + screen.getSimpleName());
            if (activity instanceof MainActivity) {
                final Activity home = activity;
                // The feed loads asynchronously; waitFor idles the looper until it has a row, or
                // fails after ten seconds.
                Backend.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        RecyclerView feed = (RecyclerView) home.findViewById(R.id.rv_news);
                        return feed != null && feed.getChildCount() > 0;
                    }
                });
                printHome(activity);
                return;
            }
            idle(4);
            intent = shadowOf(activity).getNextStartedActivity();
            // A screen that neither started anything nor holds welcome_start leaves intent null
            // and ends the loop.
            if (intent == null && activity.findViewById(R.id.welcome_start) != null) {
                activity.findViewById(R.id.welcome_start).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void printHome(Activity home) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        StringBuilder boards = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            boards.append(' ').append(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        System.out.println("home boards:" + boards);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.rv_news);
        for (int i = 0; i < Math.min(5, feed.getChildCount()); i++) {
            // Feed rows come in layouts with either a title or a tv_title view, so both ids are
            // tried.
            TextView title = (TextView) feed.getChildAt(i).findViewById(R.id.title);
            if (title == null) {
                title = (TextView) feed.getChildAt(i).findViewById(R.id.tv_title);
            }
            System.out.println("home news: " + title.getText());
        }
    }
}
