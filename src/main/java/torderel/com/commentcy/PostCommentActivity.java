package torderel.com.commentcy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

/**
 * Writes a comment on topic_id, or a reply to reply_id, and posts it through the Cyan SDK. On
 * success it returns the new comment ("comment", and its id as "id") with the reply_id and
 * position it was opened with.
 */
public class PostCommentActivity extends Activity {
    private EditText content;
    private Button post;

    // Cyan topic id of the article
    private long topicId;
    // Comment replied to, 0 for a new comment
    private long replyId;
    // Adapter position of the comment replied to, -1 if none
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_comment);
        content = (EditText) findViewById(R.id.content);
        post = (Button) findViewById(R.id.post);

        Intent intent = getIntent();
        topicId = intent.getLongExtra("topic_id", 0);
        replyId = intent.getLongExtra("reply_id", 0);
        position = intent.getIntExtra("position", -1);
        String nick = intent.getStringExtra("reply_nick");
        if (!TextUtils.isEmpty(nick))
            content.setHint("回复 " + nick);

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    private void post() {
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks a second submit while the request is in flight.
        post.setEnabled(false);
        try {
            CyanSdk.getInstance(this).submitComment(topicId, text, replyId, "", 0, 0, "",
                    new CyanRequestListener<SubmitResp>() {
                        @Override
                        public void onRequestSucceeded(SubmitResp data) {
                            Comment comment = new Comment();
                            comment.comment_id = data.id;
                            comment.content = text;
                            comment.create_time = System.currentTimeMillis();
                            // The SDK has no sign-in: posted comments carry its guest name.
                            comment.passport = new Passport();
                            comment.passport.nickname = "网友";
                            comment.passport.img_url = "";

                            Intent result = new Intent();
                            result.putExtra("comment", comment);
                            result.putExtra("reply_id", replyId);
                            result.putExtra("position", position);
                            result.putExtra("id", data.id);
                            setResult(RESULT_OK, result);
                            finish();
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            failed(e);
                        }
                    });
        } catch (CyanException e) {
            failed(e);
        }
    }

    private void failed(CyanException e) {
        Toast.makeText(this, "评论失败: " + e.error_msg, Toast.LENGTH_SHORT).show();
        post.setEnabled(true);
    }
}
