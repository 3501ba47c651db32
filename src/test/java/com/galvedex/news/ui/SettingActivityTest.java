/*
 * Tests the settings screen: version and image-cache size display, cache clearing, the rating
 * link, and third-party sign-in through the social SDK using profiles set with
 * UMShareAPI.setProfile. The cache test resets Glide's process-wide instance and disk cache
 * wrapper by reflection and writes a 3 KB file into the disk cache directory. It then checks that
 * the shown size goes from "3KB" to "0B" on clearing and that the file is deleted. The sign-in
 * tests set a QQ or Weibo profile, tap a login button, wait for the screen to finish with
 * RESULT_OK and check the user name. tearDown clears both profiles after each test.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @After
    public void tearDown() {
        // Clearing both profiles keeps a profile set in one test from signing in during another.
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, null);
        UMShareAPI.setProfile(SHARE_MEDIA.SINA, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndCacheClearsItRatesAndChecksUpdate() throws Exception {
        // Glide 3 keeps its instance and its disk cache once per process, on the cache dir of the
        // first test that used them; forget both, as a new process would.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        // 3 * 1024 = 3072 bytes is displayed as "3KB".
        final File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/k.0");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[3 * 1024]);
        out.close();
        // The activity is built after the file is written, so the size it shows includes the file.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(setting, R.id.app_version_cur));
        assertEquals("3KB", text(setting, R.id.tempsize));

        // The update check is clicked but nothing about it is asserted here.
        setting.findViewById(R.id.update).performClick();
        setting.findViewById(R.id.score).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating tap opens a market details view for the app's package.
        assertEquals(Uri.parse("market://details?id=com.galvedex.news"), market.getData());

        setting.findViewById(R.id.update_personal_info_line).performClick();
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        // The screen shows "0B" right after the click, while the file is only waited for
        // afterwards.
        assertEquals("0B", text(setting, R.id.tempsize));
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cached.exists();
            }
        });
        // AppApplication.getTempSize reports the emptied cache as "0KB", not in the screen's "0B"
        // form.
        assertEquals("0KB", AppApplication.getTempSize(setting));
    }

    @Test
    public void thirdPartySignInLogsInAndShowsTheName() throws Exception {
        // Without a profile the sign-in cancels and nothing changes.
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_qq_login).performClick();
        // Runs pending main-thread work so the cancelled sign-in has finished before the checks
        // that nothing changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppApplication.isLogin());
        assertFalse(setting.isFinishing());

        Map<String, String> qq = new HashMap<String, String>();
        // The openid includes the device id, tying the QQ account to this device.
        qq.put("openid", "qq-" + AppApplication.deviceId);
        qq.put("screen_name", "荷塘月色");
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, qq);
        setting.findViewById(R.id.btn_qq_login).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.isFinishing();
            }
        });
        assertTrue(AppApplication.isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        // A fresh settings screen shows the profile's screen_name and the favourites entry for the
        // stored login.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("荷塘月色", text(again, R.id.username));
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_fav).getVisibility());
        again.findViewById(R.id.my_fav).performClick();
        assertEquals(FavListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenWeiboSignInLogsIn() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.login_head).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();

        // A Weibo profile carries its id as uid, not openid.
        Map<String, String> sina = new HashMap<String, String>();
        sina.put("uid", "wb-" + AppApplication.deviceId);
        sina.put("screen_name", "微博用户");
        UMShareAPI.setProfile(SHARE_MEDIA.SINA, sina);
        login.findViewById(R.id.btn_wb_login).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The application's login info holds the Weibo screen_name as the username.
        assertEquals("微博用户", ((AppApplication) login.getApplicationContext()).getLoginInfo().getUsername());
    }
}
