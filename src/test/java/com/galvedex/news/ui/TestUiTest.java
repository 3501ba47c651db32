/*
 * Starts the TestUi activity under Robolectric and checks that its LoadView, found by id load,
 * puts the expected text for each state into its content TextView, and hides its first child once
 * the state is OVER.
 */
package com.galvedex.news.ui;

import android.view.View;
import android.widget.TextView;

import com.galvedex.news.R;
import com.galvedex.news.widget.LoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestUiTest {

    @Test
    public void loadViewShowsTheTextOfEachStateFromItsLayout() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before any view is looked up.
        TestUi screen = Robolectric.buildActivity(TestUi.class).setup().get();
        LoadView load = (LoadView) screen.findViewById(R.id.load);
        TextView content = (TextView) load.findViewById(R.id.content);
        load.setState(LoadView.State.LOADING);
        assertEquals("加载中", content.getText().toString());
        load.setState(LoadView.State.DISCONNECT);
        assertEquals("无网络连接", content.getText().toString());
        load.setState(LoadView.State.NODATA);
        assertEquals("无数据", content.getText().toString());
        load.setState(LoadView.State.OVER);
        assertEquals("加载完成", content.getText().toString());
        // Only after OVER is the first child expected to be GONE.
        assertEquals(View.GONE, load.getChildAt(0).getVisibility());
    }
}
