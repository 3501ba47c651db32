/*
 * Handles JPush broadcasts by action. A registration or a received notification is only logged. A
 * custom message or an opened notification has its extras JSON parsed into a Message, which is
 * then used to start NewsDetailCommentActivity with the message's url, id, title and videoUrl. The
 * context of the latest broadcast is stored in a field, so noti can build and start the intent.
 */
package com.galvedex.news.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.vo.Message;
import com.google.gson.Gson;

import java.net.URLDecoder;

public class JReceiver extends BroadcastReceiver {
    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;
    /**
     * Set at the start of each onReceive; noti relies on it being set before it runs.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "JPush用户注册成功 " + intent);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            Log.d(TAG, "handled intent - " + intent.getAction());

            // Opening a notification takes the same path as a custom message, so both open the
            // detail screen.
            processCustomMessage(context, bundle);

        }
    }

    /**
     * Reads the title, message and extras from the JPush bundle and logs the message and extras.
     * The extras string is the JSON that noti parses.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Log.e("test", "message " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e("test", "extra " + extras);

        noti(extras, title);

    }

    private void noti(String content, String title) {
        Gson gson = new Gson();
        Intent notificationIntent = new Intent(context, NewsDetailCommentActivity.class);
        // NEW_TASK is required because the activity is started from a receiver's context, which is
        // not an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Null or malformed extras, or a message without a url, throw inside this block. The
        // exception is printed and no activity is started.
        try {
            Message message = gson.fromJson(content, Message.class);
            // The url is percent-decoded as UTF-8, so for example a%2Fb becomes a/b.
            String url = URLDecoder.decode(message.getUrl(), "utf-8");
            notificationIntent.putExtra("url", url);
            notificationIntent.putExtra("id", message.getId());
            notificationIntent.putExtra("title", message.getTitle());
            notificationIntent.putExtra("videoUrl", message.getVideoUrl());
            context.startActivity(notificationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
