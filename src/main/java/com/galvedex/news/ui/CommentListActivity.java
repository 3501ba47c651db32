/*
 * Shows the comments of one topic in a paged recycler list with pull-to-refresh. onCreate reads
 * the topic ids from the intent, builds the list, then loads the topic through the Cyan SDK. That
 * call resolves the real topic id and supplies the first page of comments. Later pages come from
 * getData, which runs when the adapter's load-more footer appears or is tapped. pageNum and
 * pageSize are shared by both request callbacks, and any page shorter than pageSize switches the
 * footer to its no-more state.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.galvedex.news.R;
import com.galvedex.news.viewholder.CommentHolder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends Activity {

    private int curPageNo = 1;
    private int pageNo = 0;
    private List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private RecyclerArrayAdapter adapter;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private EasyRecyclerView mListView;
    /**
     * Starts as the intent extra, or 0 when absent, and is replaced by the id that loadTopic
     * returns.
     */
    private long topicId;
    private String topicSourceId;
    private CyanSdk sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topicSourceId = getIntent().getStringExtra("topicSourceId");
        topicId = getIntent().getLongExtra("topicId", 0);
        setContentView(R.layout.fragment_message);
        initListView();
        sdk = CyanSdk.getInstance(this);
        // Asks for the first page with pageSize rows; the success callback runs after
        // initListView, so adapter is already set.
        sdk.loadTopic(topicSourceId, "", "", "", pageSize, 1, "", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp data) {
                // Moves pageNum from 1 to 2, so the first getData triggered by the footer asks for
                // page 2 rather than repeating page 1.
                pageNum++;
                topicId = data.topic_id;
                if (data.hots != null) {
                    for (Comment cmt : data.hots) {
                        // Emoji codes in the text are converted back before display, for hot
                        // comments and latest comments alike.
                        cmt.content = sdk.unmaskEmoji(cmt.content);
                    }
                }

                for (Comment cmt : data.comments) {
                    cmt.content = sdk.unmaskEmoji(cmt.content);
                }

                List<Comment> hots = data.hots;
                List<Comment> latest = data.comments;
                if (hots != null) {
                    for (Comment comment : hots) {
                        listData.add(getListItemData(comment));
                    }
                }

                if (latest != null) {
                    for (Comment comment : latest) {
                        listData.add(getListItemData(comment));
                    }
                }

                // Only the latest comments reach the adapter; hot comments are kept in listData
                // alone.
                adapter.addAll(latest);
                // With pageSize 10, a first page of 7 comments stops further loading at once.
                if (latest.size() < pageSize) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                Toast.makeText(CommentListActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListView() {
        mListView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // A light gray divider half a dp thick, converted to pixels for the current screen
        // density.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#eeeeee"), SizeUtils.dp2px(0.5f), -1, 0);
        itemDecoration.setDrawLastItem(false);
        mListView.addItemDecoration(itemDecoration);
        // The adapter field is assigned inline so the footer and error listeners below use the
        // same instance.
        mListView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder receives the topicId value current when it is created, which may be
                // before loadTopic has replaced it.
                return new CommentHolder(parent, topicSourceId, topicId);
            }
        });
        // Both showing and tapping the load-more footer fetch the next page, so scrolling to the
        // end is enough to page.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                getData();
            }

            @Override
            public void onMoreClick() {
                getData();
            }
        });
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                                               @Override
                                               public boolean onItemLongClick(int position) {
                                                   // Returning true marks the long press as consumed.
                                                   return true;
                                               }
                                           }
        );
        adapter.setError(R.layout.error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing or tapping the error footer puts the load-more footer back, so the next
                // scroll to the end retries getData.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        mListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // restart from the first page so the list gets cleared
                pageNum = 1;
                getData();
            }
        });
        mListView.showRecycler();
    }


    private void getData() {
        // The page asked for, as a refresh may reset pageNum while another page is on its way.
        final int page = pageNum;
        sdk.getTopicComments(topicId, pageSize, page, "", "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp data) {
                // Clears the adapter before adding rows on page 1, so a refresh replaces the list
                // instead of appending to it.
                if (page == 1) {
                    adapter.clear();
                }
                // Derived from the requested page, not incremented: after a refresh asks for page
                // 1, the reply sets pageNum to 2 even if an earlier page 3 request was still in
                // flight.
                pageNum = page + 1;
                for (Comment cmt : data.comments) {
                    cmt.content = sdk.unmaskEmoji(cmt.content);
                }

                adapter.addAll(data.comments);
                Log.e("test", "size " + data.comments.size());
                // A short page, e.g. 4 rows when pageSize is 10, is taken as the last one.
                if (data.comments.size() < pageSize) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                Toast.makeText(CommentListActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds a row map from one comment; create_time is read as epoch milliseconds and formatted
     * as year-month-day hour:minute in the device locale.
     */
    private HashMap<String, Object> getListItemData(Comment comment) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("id", comment.comment_id);
        item.put("nickname", comment.passport.nickname);
        item.put("time", sdf.format(new Date(comment.create_time)));
        item.put("content", comment.content);
        return item;
    }

    /**
     * Also used as the page size for the initial loadTopic call.
     */
    private int pageSize = 10;
    private int pageNum = 1;
}
