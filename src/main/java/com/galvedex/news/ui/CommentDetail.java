/*
 * Shows one comment, a "全部评论" header and that comment's replies in an EasyRecyclerView. The first
 * replies come embedded in the Comment passed by intent. Further pages are requested from
 * CyanSdk.commentReplies whenever the load-more row appears, with pageNo starting at 2. Posting a
 * reply opens PostCommentActivity, and the returned comment is inserted at position 2, right under
 * the header.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.galvedex.news.viewholder.FirstCommentHolder;
import com.galvedex.news.viewholder.TitleHolder;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentReplyResp;

import torderel.com.commentcy.PostCommentActivity;

public class CommentDetail extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    EasyRecyclerView listview;
    CyanSdk sdk;

    private Comment comment;
    // 评论文章ID
    private Long topic_id;
    // 分页大小
    private int pageSize = 10;
    // 分页起始页码
    private int pageNo = 2;
    private RecyclerArrayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdk = CyanSdk.getInstance(this);
        comment = (Comment) getIntent().getSerializableExtra("comment");
        // Falls back to 0 if the intent has no "topic_id" extra.
        topic_id = getIntent().getLongExtra("topic_id", 0);
        setTitle("评论");
        findViewById(R.id.icon).setVisibility(View.INVISIBLE);
        // The adapter is created in configListView, so this call must come before the add calls
        // below.
        configListView();
        adapter.add(comment);
        adapter.add("全部评论");
        adapter.addAll(comment.comments);
        // Fewer embedded replies than one page means there is nothing more to fetch, so the
        // load-more row is turned off straight away.
        if (comment.comments.size() < pageSize)
            adapter.stopMore();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.comment_detail;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    private void configListView() {
        listview.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(
                0, 10, 0, 0);
        itemDecoration.setDrawLastItem(false);
        listview.addItemDecoration(itemDecoration);
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public int getViewType(int position) {
                // Position 0 is the comment itself and position 1 the header; every later row is a
                // reply and uses the same holder as the comment.
                if (position == 0) return 0;
                if (position == 1) return 1;
                return 2;
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                Log.e("test", "viewholder " + viewType);
                return viewType == 0 ? new FirstCommentHolder(parent, topic_id) :
                        viewType == 1 ? new TitleHolder(parent) : new FirstCommentHolder(parent, topic_id);
            }
        };
        listview.setAdapterWithProgress(adapter);
        // Showing the load-more row triggers the next page request. Clicking it does nothing
        // extra.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                getComment();
            }

            @Override
            public void onMoreClick() {

            }
        });

    }

    private void getComment() {
        sdk.commentReplies(topic_id, comment.comment_id, pageSize, pageNo, "", new CyanRequestListener<CommentReplyResp>() {
            @Override
            public void onRequestSucceeded(CommentReplyResp data) {
                Gson gson = new Gson();
                String json = gson.toJson(data);
                Log.e("test", "json " + json);
                // The page number advances only on success, so a failed page is requested again
                // the next time the load-more row shows.
                pageNo++;

                //加入回复
                adapter.addAll(data.comments);
                adapter.notifyDataSetChanged();
                Log.e("test", "size " + data.comments.size());
                // A short page marks the end of the replies.
                if (data.comments.size() < pageSize)
                    adapter.stopMore();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                Log.e("test", e.error_msg + " " + e.error_code);
                // On failure, paging is paused instead of stopped, so loading more can still be
                // retried.
                adapter.pauseMore();
            }
        });
    }

    public void comment(View view) {
        Intent intent = new Intent(this, PostCommentActivity.class);
        // Tells PostCommentActivity to post a reply to this comment; the request code 1000 is
        // matched in onActivityResult.
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("source_id", "");
        intent.putExtra("reply_nick", comment.passport.nickname);
        intent.putExtra("reply_id", comment.comment_id);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "result");
        if (resultCode == RESULT_OK && requestCode == 1000) {
            //获取最新评论
            Log.e("test", "获取最新评论");
            Comment temp = (Comment) data.getSerializableExtra("comment");
            Log.e("test", "comment " + temp.content);
            // Index 2 puts the new reply first, directly below the comment and the header.
            adapter.insert(temp, 2);
            adapter.notifyDataSetChanged();
        }
    }


}
