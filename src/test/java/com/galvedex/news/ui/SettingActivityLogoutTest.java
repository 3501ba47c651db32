/*
 * Covers the logout confirmation reached from the settings screen. setUp logs in a user parsed
 * from JSON and clears the home refresh flag. It then opens settings, taps the visible logout
 * entry and builds the ExitActivity from the intent started for result with
 * SettingActivity.REQUEST_EXIT. answerSettings hands the exit screen's result code and data back
 * to settings, so it must run after a button on the exit screen has been clicked. Confirming ends
 * the session, clears the cached user info, raises the refresh flag and closes settings;
 * cancelling leaves all of these unchanged.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.view.View;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.UserInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

    private SettingActivity settings;
    private ShadowActivity.IntentForResult asked;
    private ExitActivity exit;

    /** Logged in, on the settings screen, with the logout box opened from its logout entry. */
    @Before
    public void setUp() {
        Backend.server();
        // The flag is static and the confirm path sets it true; starting at false lets each test
        // see only its own effect.
        AppApplication.isIndexRefresh = false;
        ((AppApplication) RuntimeEnvironment.getApplication()).setLoginInfo(new Gson().fromJson(
                "{\"uid\":\"7\",\"username\":\"reader\",\"phone\":\"13800000000\"}", UserInfo.class));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout);
        // The entry is asserted visible for the logged-in user before it is clicked.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(SettingActivity.REQUEST_EXIT, asked.requestCode);
        exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
    }

    private void answerSettings() {
        shadowOf(settings).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    @Test
    public void logoutEndsSessionClosesSettingsAndTellsHomeToReload() {
        exit.findViewById(R.id.ok).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(AppApplication.isLogin());
        // The cached "userinfo" object is removed as well as the in-memory login.
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsObject("userinfo"));
        assertTrue(AppApplication.isIndexRefresh);
        // The exit screen reports RESULT_OK on confirm, which answerSettings then passes to
        // settings.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        answerSettings();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancelKeepsSessionAndSettings() {
        exit.findViewById(R.id.cancel).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(AppApplication.isLogin());
        assertNotNull(ACache.get(RuntimeEnvironment.getApplication()).getAsObject("userinfo"));
        answerSettings();
        // Settings stays open after a cancel result, and the refresh flag stays false.
        assertFalse(settings.isFinishing());
        assertFalse(AppApplication.isIndexRefresh);
    }
}
