/*
 * Binds one Cyan SDK comment into a list row. It shows the comment text with emoji markers
 * converted back by the SDK, the nickname, a circular avatar loaded through Glide, a relative time
 * and the like count. The topic id given at construction is sent with every like request. Tapping
 * the like count sends a like action for that topic and comment. On success the holder raises the
 * comment's own count and asks its adapter to redraw, so the new number reaches the screen by
 * re-binding rather than by editing the view directly.
 */
package com.galvedex.news.viewholder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.util.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FirstCommentHolder extends BaseViewHolder<Comment> {

    TextView content;//评论内容
    ImageView avater;//作者头像
    TextView name;//作者昵称
    TextView time;//发布时间
    TextView replycount;
    TextView like;

    CyanSdk sdk;
    long topicId = 0;

    public FirstCommentHolder(ViewGroup parent, long _topicId) {
        super(parent, R.layout.comment_item);
        this.sdk = CyanSdk.getInstance(getContext());
        content = $(R.id.content);
        avater = $(R.id.avater);
        name = $(R.id.nickname);
        time = $(R.id.time);
        replycount = $(R.id.reply);
        like = $(R.id.like);

        // The reply count view is hidden for this row type, though setData still writes text into
        // it.
        replycount.setVisibility(View.GONE);
        topicId = _topicId;
    }

    @Override
    public void setData(final Comment comment) {

        content.setText(sdk.unmaskEmoji(comment.content));
        name.setText(comment.passport.nickname);

        replycount.setText(comment.reply_count + "条回复");

        Glide.with(getContext())
                .load(comment.passport.img_url)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(avater);

        time.setText(Utils.timeAgo(comment.getCreate_time()));

        like.setText(comment.support_count+"");
        // A new listener is set on every bind, and it captures the final comment parameter, so a
        // recycled row always acts on the comment it currently shows.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("test","topic "+topicId +"　"+ comment.comment_id);
                    CyanSdk.getInstance(getContext()).commentAction(topicId,
                            comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                                @Override
                                public void onRequestSucceeded(CommentActionResp commentActionResp) {
                                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_LONG).show();
                                    // Raising the model's count and then refreshing the whole
                                    // adapter makes the next bind show the new total; a failed
                                    // request changes neither.
                                    comment.support_count++;
                                    getOwnerAdapter().notifyDataSetChanged();
                                }

                                @Override
                                public void onRequestFailed(CyanException e) {
                                }
                            });
                } catch (CyanException e) {
                    // A CyanException thrown while issuing the request is only printed, with no
                    // toast and no count change.
                    e.printStackTrace();
                }
            }
        });
    }
}
