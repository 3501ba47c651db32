/*
 * Exercises registration under Robolectric against the test backend. The test types a mobile,
 * requests an SMS code and reads that code back from the server, then fills the password pair and
 * presses register. askCode and register are package-level helpers that other tests can call to
 * create an account and log in as it; register waits until the screen finishes. The tests check
 * four things: the register button is enabled only when all four fields hold text, mismatched
 * passwords and a wrong code are refused with toasts, an unreachable server gives a failure toast,
 * and success stores the user, logs in and lets the login screen close on the OK result.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /** A mobile no other test uses, in the form EditPwdActivity accepts. */
    static String newMobile() {
        // "13" followed by a random number below 10^9, zero-padded to nine digits, gives an
        // 11-digit mobile, e.g. 42 becomes "13000000042".
        return "13" + String.format("%09d", new Random().nextInt(1000000000));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the mobile, asks for the SMS code and returns the code the server texted. */
    static String askCode(final RegisterActivity reg, final String mobile) throws Exception {
        type(reg, R.id.et_mobile, mobile);
        reg.findViewById(R.id.btn_identify_code).performClick();
        // Waits for both the server's recorded code for this mobile and the success toast, so the
        // returned code is the one sent for this request.
        Backend.waitFor(() -> Backend.server().smsCode(mobile) != null
                && "发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return Backend.server().smsCode(mobile);
    }

    /** Registers an account through the register screen; the app is logged in as it afterwards. */
    static void register(String mobile, String pwd) throws Exception {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code field is filled only after askCode returns, so it holds the code actually
        // texted.
        type(reg, R.id.et_identity_code, askCode(reg, mobile));
        type(reg, R.id.et_pwd, pwd);
        type(reg, R.id.et_re_pwd, pwd);
        reg.findViewById(R.id.btn_register).performClick();
        // Success is detected by the screen finishing, not by a fixed delay.
        Backend.waitFor(reg::isFinishing);
    }

    @Test
    public void registerWithTextedCodeLogsInAndClosesLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen starts registration for a result, with LoginActivity.REGISTER_CODE as
        // the request code.
        login.findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REGISTER_CODE, started.requestCode);
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        String mobile = newMobile();
        type(reg, R.id.et_identity_code, askCode(reg, mobile));
        type(reg, R.id.et_pwd, "pw123");
        type(reg, R.id.et_re_pwd, "pw123");
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        reg.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(reg::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("pw123", Backend.server().password(mobile));
        assertTrue(AppApplication.isLogin());
        // The logged-in user is also cached in ACache under the "userinfo" key, holding the
        // registered phone.
        UserInfo stored = (UserInfo) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("userinfo");
        assertEquals(mobile, stored.getPhone());
        // Feeding RESULT_OK back to the login screen makes it finish.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesIncompleteFormMismatchedPasswordsAndWrongCode() throws Exception {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty mobile is refused with a toast before any code is requested.
        reg.findViewById(R.id.btn_identify_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        String code = askCode(reg, mobile);
        int[] fields = {R.id.et_mobile, R.id.et_identity_code, R.id.et_pwd, R.id.et_re_pwd};
        // The code gets a "9" appended so it is wrong, and the two passwords differ, so both later
        // checks can fail.
        String[] values = {mobile, code + "9", "pw1", "pw2"};
        // The button is checked before each field is typed, so it must stay disabled until the
        // last of the four is filled.
        for (int i = 0; i < fields.length; i++) {
            assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
            type(reg, fields[i], values[i]);
        }
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        // Clearing any single field disables the button again; the value is restored before the
        // next field is tried.
        for (int i = 0; i < fields.length; i++) {
            type(reg, fields[i], "");
            assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
            type(reg, fields[i], values[i]);
        }

        // The password mismatch is refused with a toast while the wrong code is still in place, so
        // this refusal comes before any server answer.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // With matching passwords the request reaches the server, which rejects the code.
        type(reg, R.id.et_re_pwd, "pw1");
        reg.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertFalse(AppApplication.isLogin());
        // A refused registration leaves no password stored for the mobile.
        assertNull(Backend.server().password(mobile));

        // With the server out of reach the attempt says that it failed.
        Backend.unreachable(() -> {
            // Inside Backend.unreachable the same click ends with the failure toast instead of the
            // code error.
            reg.findViewById(R.id.btn_register).performClick();
            Backend.waitFor(() -> "注册失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
