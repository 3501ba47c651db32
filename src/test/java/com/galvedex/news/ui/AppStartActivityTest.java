package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvedex.news.R;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.IndexData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    private static Intent launch() {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchWelcomesAndLaterLaunchShowsCachedBoards() {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());

        IndexData index = new Gson().fromJson("{\"cls\":[{\"id\":\"1\",\"name\":\"要闻\",\"first\":true},"
                + "{\"id\":\"2\",\"name\":\"科技\"}]}", IndexData.class);
        ACache.get(RuntimeEnvironment.getApplication(), "haokan_index").put("haokan_index", index);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("科技", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
