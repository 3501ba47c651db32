/*
 * Checks that an opened JPush notification, broadcast to the app's package, makes the receiver
 * start NewsDetailCommentActivity in a new task with the article fields taken from the JSON extra.
 */
package com.galvedex.news.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvedex.news.ui.NewsDetailCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JReceiverTest {

    @Test
    public void openedNotificationOpensItsArticle() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "示例新闻")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http%3A%2F%2F127.0.0.1%2Fpage%2F12.html%3Fa%3D1\","
                        + "\"id\":\"12\",\"title\":\"央行公布最新利率\",\"videoUrl\":\"\"}");
        app.sendBroadcast(push);
        // Broadcast delivery is queued on the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("http://127.0.0.1/page/12.html?a=1", open.getStringExtra("url"));
        assertEquals("12", open.getStringExtra("id"));
        assertEquals("央行公布最新利率", open.getStringExtra("title"));
        assertEquals("", open.getStringExtra("videoUrl"));
    }
}
