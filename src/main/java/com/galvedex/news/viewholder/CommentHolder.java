/*
 * Binds a Cyan SDK comment into a flat RecyclerView row showing its content, avatar, nickname,
 * relative time, reply count and a like button. The topic id needed to like a comment comes from
 * the constructor, or, when it is 0, from an asynchronous loadTopic lookup by sourceId whose
 * callback stores it later. A successful like raises support_count on the bound Comment and
 * rebinds the whole adapter.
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
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;


import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentHolder extends BaseViewHolder<Comment> {
    CyanSdk sdk;
    TextView content;
    ImageView avater;
    TextView name;
    TextView time;
    TextView replycount;

    /**
     * 0 until known; the like handler reads it at click time.
     */
    long topicId;
    TextView like;

    public CommentHolder(ViewGroup parent, String sourceId, long topicId) {
        super(parent, R.layout.comment_item);

        sdk = CyanSdk.getInstance(getContext());

        content = (TextView) $(R.id.content);
        avater = (ImageView) $(R.id.avater);
        name = (TextView) $(R.id.nickname);
        time = (TextView) $(R.id.time);
        replycount = (TextView) $(R.id.reply);
        like = (TextView) $(R.id.like);

        // sourceId is used only for this lookup and is not kept.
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
        // Zero replies shows the plain reply label; otherwise the count gets a suffix, e.g. 3
        // gives "3条回复>".
        replycount.setText(comment.reply_count == 0 ? "回复" : comment.reply_count + "条回复>");

        Log.e("test", " avater " + comment.passport.img_url);

        // Loaded asynchronously and cropped to a circle.
        Glide.with(getContext()).load(comment.passport.img_url)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(avater);

        // Relative time from Utils.timeAgo, or a yyyy/MM/dd date for posts more than a day old.
        time.setText(Utils.timeAgo(comment.getCreate_time()));

        like.setText(" " + comment.support_count);

        // Reattached on each bind so the click targets the comment now shown in this row.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A CyanException thrown synchronously is caught and printed; a failure
                    // reported asynchronously is ignored.
                    CyanSdk.getInstance(getContext()).commentAction(topicId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                        @Override
                        public void onRequestSucceeded(CommentActionResp commentActionResp) {
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_LONG).show();
                            // Local increment only, since the response isn't read;
                            // notifyDataSetChanged rebinds every row.
                            comment.support_count++;
                            getOwnerAdapter().notifyDataSetChanged();

                        }

                        @Override
                        public void onRequestFailed(CyanException e) {

                        }
                    });
                } catch (CyanException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the topic only to get its id; if the request fails, topicId stays 0 and likes are
     * sent with 0.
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
                        topicId = topicLoadResp.topic_id;
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        e.printStackTrace();
                    }
                });
    }
}
