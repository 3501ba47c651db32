/*
 * Robolectric tests of the login screen, run against the test backend. setUp registers an account
 * with the password "secret", logs the app out again and clears AppApplication.isIndexRefresh, so
 * the flag can be raised only by the flow under test. The first test opens login from settings for
 * a result, then checks the result code, the login state and the user cached under "userinfo". It
 * then delivers the result back to settings and checks that the back key raises the flag. The
 * second test checks the server's message for a wrong password and how the button and clear
 * control follow the fields.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.galvedex.news.ui.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The account's mobile, which is also what the screen takes as the login name.
     */
    private String mobile;

    /** An account on the server, with the app logged out again after registering it. */
    @Before
    public void setUp() throws Exception {
        Backend.server();
        mobile = RegisterActivityTest.newMobile();
        RegisterActivityTest.register(mobile, "secret");
        ((AppApplication) RuntimeEnvironment.getApplication()).logout();
        // Cleared here so the final assertion of the first test proves that this test's flow set
        // the flag.
        AppApplication.isIndexRefresh = false;
    }

    @Test
    public void loginFromSettingsStoresUserAndTellsHomeToReload() throws Exception {
        // The controller is kept so the settings screen can be paused and resumed after the login
        // result comes back.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.login_head).performClick();
        // Settings starts login for a result; the request code must be REQUEST_LOGIN, the code the
        // result is matched against when it comes back.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SettingActivity.REQUEST_LOGIN, started.requestCode);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_pwd, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // Success is seen as the login screen finishing; waitFor polls until it does.
        Backend.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AppApplication.isLogin());
        // The logged-in user is cached in ACache under the key "userinfo"; reading it back as an
        // object shows what the app saved, and its phone must be the mobile typed.
        UserInfo stored = (UserInfo) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("userinfo");
        assertEquals(mobile, stored.getPhone());

        // Robolectric does not return the result by itself: receiveResult hands it to settings as
        // the system would, and pause then resume runs the lifecycle before the header is read.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertEquals(mobile, ((TextView) settings.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        // A back key press must finish settings and leave isIndexRefresh true, the flag the home
        // screen reads to reload its grid, as MainActivityTest shows.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        assertTrue(AppApplication.isIndexRefresh);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndButtonWantsBothFields() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_mobile, mobile);
        // A mobile alone keeps the button disabled, but the clear control appears once that field
        // has text.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.search_clear).getVisibility());
        type(login, R.id.et_pwd, "wrong");
        assertTrue(button.isEnabled());

        button.performClick();
        // The server's refusal is shown as a toast ("wrong mobile or password"); the test polls
        // until it appears.
        Backend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppApplication.isLogin());

        // The clear control empties its field, so the button goes back to disabled.
        login.findViewById(R.id.search_clear).performClick();
        assertFalse(button.isEnabled());
    }
}
