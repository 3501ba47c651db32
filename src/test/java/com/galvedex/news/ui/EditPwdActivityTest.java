/*
 * Checks the change-password screen against the local server, starting from an account registered
 * in setUp with RegisterActivityTest's helpers. One test reaches the screen from SettingActivity,
 * submits a new password and confirms the server stores it. The other clicks through each local
 * validation toast in turn, then sends a wrong old password that the server refuses, leaving the
 * stored password as it was.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvedex.news.Backend;
import com.galvedex.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galvedex.news.ui.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPwdActivityTest {

    private String mobile;

    /** A logged-in account with the password "old1". */
    @Before
    public void setUp() throws Exception {
        Backend.server();
        // A fresh number per test, so the account registered below is new.
        mobile = RegisterActivityTest.newMobile();
        RegisterActivityTest.register(mobile, "old1");
    }

    @Test
    public void changesPasswordOnServerFromSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View line = settings.findViewById(R.id.edit_pwd_line);
        // The line is visible here because setUp left an account logged in.
        assertEquals(View.VISIBLE, line.getVisibility());
        line.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditPwdActivity.class.getName(), next.getComponent().getClassName());

        final EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class, next).setup().get();
        assertEquals("修改密码", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        type(edit, R.id.et_mobile, mobile);
        type(edit, R.id.et_old_pwd, "old1");
        type(edit, R.id.et_new_pwd, "new1");
        edit.findViewById(R.id.btn_editpwd).performClick();
        // The screen finishes only after the server has answered, so waiting on isFinishing waits
        // for that answer.
        Backend.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new1", Backend.server().password(mobile));
    }

    @Test
    public void refusesBlankOrMalformedFieldsAndWrongOldPassword() throws Exception {
        final EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        View button = edit.findViewById(R.id.btn_editpwd);
        // Each click stops at the first failing check, so the fields are filled one at a time and
        // the expected toast moves on to the next field.
        button.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The same length as the registered number but starting with "12", which the format check
        // rejects.
        type(edit, R.id.et_mobile, "12" + mobile.substring(2));
        button.performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_mobile, mobile);
        button.performClick();
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the local checks; only the server can refuse it.
        type(edit, R.id.et_old_pwd, "bad");
        button.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_new_pwd, "new2");
        button.performClick();
        // That refusal arrives asynchronously, hence the wait on the toast.
        Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The server's copy is unchanged, confirming the refused request stored nothing.
        assertEquals("old1", Backend.server().password(mobile));
    }
}
