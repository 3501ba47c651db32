/*
 * Robolectric tests of the password-recovery screen, run against the test backend. Before each
 * test, setUp registers an account with the password "lost1" and logs the app out, so every test
 * starts from a known server password. The first test reaches the screen through the login
 * screen's link and submits a matching user name and phone; the server password must then differ
 * from "lost1". The second test opens the screen directly, checks when the submit button is
 * enabled, and checks that a mismatch leaves the screen open and the password unchanged.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.galvedex.news.ui.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /**
     * The mobile of the account made in setUp; the tests type it into the phone field and, in the
     * first test, into the user name field too.
     */
    private String mobile;

    /** An account whose user name is its mobile (as the server names new accounts), logged out. */
    @Before
    public void setUp() throws Exception {
        // The returned server is not kept; the assertions call Backend.server() again when they
        // read the password.
        Backend.server();
        mobile = RegisterActivityTest.newMobile();
        // "lost1" is the password the assertions compare against: recovery must change it, and a
        // failed attempt must leave it.
        RegisterActivityTest.register(mobile, "lost1");
        ((AppApplication) RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void findsPasswordFromLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<View> links = new ArrayList<>();
        // The link is found by its visible text ("forgot password") rather than by an id;
        // links.get(0) throws if no view shows that text.
        login.getWindow().getDecorView().findViewsWithText(links, "忘记密码", View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        // The click only records the intent in Robolectric, so the next screen is built from it
        // below.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built from the captured intent, so it starts as the link opened it.
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        type(find, R.id.username, mobile);
        // The mobile goes into both fields because the account's user name is its mobile.
        type(find, R.id.phone, mobile);
        find.findViewById(R.id.submit).performClick();
        // Success is seen as the screen finishing itself; waitFor polls until it does.
        Backend.waitFor(find::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        // Only a change is checked; the new password's value is not asserted.
        assertNotEquals("lost1", Backend.server().password(mobile));
    }

    @Test
    public void wrongUserNameShowsServerMessageAndButtonWantsBothFields() throws Exception {
        // Built without an intent, because this test covers only the form and the server's reply.
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        final Button submit = (Button) find.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        type(find, R.id.phone, mobile);
        // A phone alone leaves the button disabled; it is enabled only once the user name also has
        // text.
        assertFalse(submit.isEnabled());
        type(find, R.id.username, "somebody");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // The button is disabled while the request is pending.
        assertFalse(submit.isEnabled());
        Backend.waitFor(() -> "用户名与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's mismatch message the button shows its "确认" (confirm) label again and
        // can be pressed.
        assertEquals("确认", submit.getText().toString());
        assertTrue(submit.isEnabled());
        assertFalse(find.isFinishing());
        // A refused attempt must leave the server password as registered.
        assertEquals("lost1", Backend.server().password(mobile));
    }
}
