/*
 * Binds a top-level comment from the Cyan comment SDK into a RecyclerView row and renders its
 * nested replies in a FloorView. The topic id comes from the constructor, or, when it is 0, from
 * an asynchronous loadTopic call whose callback writes it into the field later. The like and reply
 * handlers read that field when clicked. A successful like updates the bound Comment in place and
 * rebinds the adapter. A reply click opens PostCommentActivity for a result with request code
 * 1000, which goes to the hosting activity.
 */
package com.galvedex.news.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.util.Utils;
import com.galvedex.news.widget.FloorView;
import com.galvedex.news.widget.SubFloorFactory;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;


import jp.wasabeef.glide.transformations.CropCircleTransformation;

import torderel.com.commentcy.PostCommentActivity;

public class CommentFloorHolder extends BaseViewHolder<Comment> {
    CyanSdk sdk;
    TextView content;
    ImageView avater;
    TextView name;
    TextView time;
    TextView replycount;
    FloorView sub;

    TextView reply_btn;

    /**
     * Kept only to pass to the reply screen as source_id.
     */
    String sourceId;
    /**
     * 0 until known; set either by the constructor or by the loadTopic callback, and read at click
     * time.
     */
    long topicId;

    TextView like;
    private OnReplyListener onReplyListener;

    public CommentFloorHolder(ViewGroup parent, String sourceId, long topicId) {
        super(parent, R.layout.comment_floor);

        sdk = CyanSdk.getInstance(getContext());

        content = (TextView) $(R.id.content);
        avater = (ImageView) $(R.id.avater);
        name = (TextView) $(R.id.nickname);
        time = (TextView) $(R.id.time);
        replycount = (TextView) $(R.id.reply);
        reply_btn = (TextView) $(R.id.reply_btn);
        like = (TextView) $(R.id.like);

        sub = (FloorView) $(R.id.sub);

        this.sourceId = sourceId;
        // A topicId of 0 means unknown, so the topic is looked up by sourceId; clicks made before
        // that reply arrives send 0.
        if (topicId == 0) {
            getTopic(sourceId);
        } else {
            this.topicId = topicId;
        }
    }

    @Override
    public void setData(final Comment comment) {



        Log.e("test", " avater " + comment.content + "   " + CyanSdk.unmaskEmoji(comment.content));

        content.setText(CyanSdk.unmaskEmoji(comment.content));

        name.setText(comment.passport.nickname);

        Log.e("test", " avater " + comment.passport.img_url);

        // The avatar URL is loaded asynchronously and cropped to a circle.
        Glide.with(getContext()).load(comment.passport.img_url)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(avater);

        // Relative time, e.g. 2 minutes ago, or a yyyy/MM/dd date for posts more than a day old.
        time.setText(Utils.timeAgo(comment.getCreate_time()));

        like.setText(" " + comment.support_count);
        // The reply button shows the reply count rather than a fixed label.
        reply_btn.setText(" " + comment.reply_count);

        // Cleared first because a recycled holder still holds the previous comment's sub-floor
        // views.
        sub.removeAllViews();

        sub.setDatas(comment.comments);

        // A new SubFloorFactory is created on each bind, and init runs only after the data and the
        // factory are both set.
        sub.setFactory(new SubFloorFactory());
        sub.init();

        // The listener is reattached on every bind so it captures the comment now shown, not one
        // from an earlier row.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // DING is the like action, keyed by topicId and the comment's id; a
                    // CyanException thrown while issuing the call is caught below and printed.
                    CyanSdk.getInstance(getContext()).commentAction(topicId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                        @Override
                        public void onRequestSucceeded(CommentActionResp commentActionResp) {
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_LONG).show();
                            // The count is raised locally because the response isn't read, and
                            // notifyDataSetChanged rebinds every row so the new number appears.
                            comment.support_count++;
                            getOwnerAdapter().notifyDataSetChanged();

                        }

                        // Failures leave the count unchanged and show nothing.
                        @Override
                        public void onRequestFailed(CyanException e) {

                        }
                    });
                } catch (CyanException e) {
                    e.printStackTrace();
                }
            }
        });

        reply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "reply btn");
                // The extras carry the topic, the parent comment's id and nickname, and this row's
                // adapter position; the holder's context must be an Activity for
                // startActivityForResult.
                Intent intent = new Intent(getContext(), PostCommentActivity.class);
                intent.putExtra("source_id", sourceId);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("reply_id", comment.comment_id);
                intent.putExtra("reply_nick", comment.passport.nickname);
                intent.putExtra("position", getAdapterPosition());
                ((Activity) getContext()).startActivityForResult(intent, 1000);
            }
        });

    }

    /**
     * Only the topic id is taken from the response; if the request fails, topicId stays 0.
     */
    private void getTopic(String sourceId) {
        CyanSdk.getInstance(getContext()).loadTopic(
                sourceId, //受保护媒体页面唯一标识(必填)
                "",//"媒体页面的url地址(必填)",
                "",//"媒体页面的标题(必填)",
                "", //频道id，频道启用时必填(非必填),
                0,//"根据每页评论数返回第几页评论，表示页数游标，起始页为1，负值时倒序查找“
                1,//很重要，1代表一页里的评论呈树状(子级跟随父级节点之后)，0代表平铺.
                "",//此参数配合last_score使用，表示上一页评论中的最后一个评论id。表示按照topic_id聚类下的主评论分页，
                "",//表示按照topic_id聚类下的主评论点赞数排序，last_score表示上一页评论中的最后一个评论的点赞数。此参数为空时启用topic_id分页
                30,//"正整数",主评论分页数,0代表使用默认值“
                5,//正整数，子评论分页数
                new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                        // Written from the SDK callback after construction, so a click handler
                        // sees it only once this has run.
                        topicId = topicLoadResp.topic_id;
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Listener type with a single no-argument onReply callback.
     */
    public interface OnReplyListener {
        public void onReply();
    }
}
