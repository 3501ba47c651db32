// Stand-in for the Sohu Changyan comment SDK's own comment screen (not served): a page's comments from CyanSdk's store, with a box to post one.
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * Lists every comment of one page (by its topic source id), newest first, under the title given,
 * and posts the text of its box through {@link CyanSdk}. The views are built in code.
 */
public class CyanCommentActivity extends Activity {

    static final String EXTRA_SOURCE_ID = "topic_source_id";
    static final String EXTRA_TITLE = "title";
    /** One page holds every comment. */
    private static final int ALL = Integer.MAX_VALUE;

    private CyanSdk sdk;
    private long topicId;
    private LinearLayout list;
    private EditText box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = CyanSdk.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(18);
        root.addView(title);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        box = new EditText(this);
        bar.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        load();
    }

    /** Opens the page's topic and shows its comments. */
    private void load() {
        sdk.loadTopic(getIntent().getStringExtra(EXTRA_SOURCE_ID), null, getIntent().getStringExtra(EXTRA_TITLE),
                null, ALL, 0, null, null, 1, 0, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp data) {
                        topicId = data.topic_id;
                        list.removeAllViews();
                        for (Comment c : data.comments) {
                            TextView row = new TextView(CyanCommentActivity.this);
                            row.setText(c.passport.nickname + "：" + c.content);
                            list.addView(row);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Toast.makeText(CyanCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Posts the box's text as a comment on the topic, then shows the comments again. */
    private void send() {
        try {
            sdk.submitComment(topicId, box.getText().toString(), 0, null, 0, 0, null,
                    new CyanRequestListener<SubmitResp>() {
                        @Override
                        public void onRequestSucceeded(SubmitResp data) {
                            box.setText("");
                            load();
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            Toast.makeText(CyanCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (CyanException e) {
            Toast.makeText(this, e.error_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
