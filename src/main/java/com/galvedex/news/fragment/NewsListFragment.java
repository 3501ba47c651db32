/*
 * Shows one channel's article feed in a RecyclerView and pages it from the server. load is the
 * single entry point for the first load, for pull to refresh and for paging at the end of the
 * list. mLoading keeps one request in flight at a time, and mNid carries the cursor from one page
 * to the next. The callback either replaces mArticles (on refresh, after counting the new ids for
 * the tip) or appends to it. mArticles is the adapter's own list, and row clicks look articles up
 * in it by adapter position.
 */
package com.galvedex.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvedex.news.R;
import com.galvedex.news.adapter.MyArticleListAdapter;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.ArticleVariable;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.widget.BGARefreshLayout;
import com.galvedex.news.widget.PowerfulRecyclerView;
import com.galvedex.news.widget.TipView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * News feed of the channel given as argument "cid": pull to refresh reloads the first page and
 * tells how many items are new, scrolling to the end loads the next page.
 */
public class NewsListFragment extends Fragment {

    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rv_news)
    PowerfulRecyclerView mRvNews;

    /**
     * Sent as the page size of every request, as a string like the other parameters.
     */
    private static final String PAGE_SIZE = "20";

    private String mChannelId;
    /**
     * Newsid of the last loaded article; the next page starts after it.
     */
    private String mNid = "0";
    /**
     * True while a request is out; both callbacks set it back to false.
     */
    private boolean mLoading = false;
    private final List<Article> mArticles = new ArrayList<Article>();
    private MyArticleListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        ButterKnife.bind(this, view);
        // The arguments must contain "cid" before the view is created.
        mChannelId = getArguments().getString("cid");

        mAdapter = new MyArticleListAdapter(getActivity(), mArticles);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvNews.setAdapter(mAdapter);
        // Every row gets its click listener when it is attached: a tap opens the article.
        mRvNews.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back while a row's adapter position is pending or
                        // after the row is removed, so such taps are ignored.
                        int position = mRvNews.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            openDetail(mArticles.get(position));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        mRvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll that reaches the bottom; repeated events during
                // a page load are dropped by the mLoading check in load.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        // The first page loads as soon as the view exists, with the refresh spinner shown.
        load(true);
        return view;
    }

    /**
     * Loads the first page (refresh) or the page after mNid.
     */
    private void load(final boolean refresh) {
        if (mLoading) {
            return;
        }
        // Offline, getArticleList only shows a toast and calls neither callback.
        mLoading = Utils.checkNet(getActivity());
        // The spinner shows only for a refresh that actually started; a page load at the bottom
        // shows none.
        mRefreshLayout.setRefreshing(mLoading && refresh);
        // The last argument is "0" for a refresh and "1" for the next page; mNid is sent in both
        // cases.
        HttpRequest.getArticleList(getActivity(), "", mChannelId, mNid, PAGE_SIZE, refresh ? "0" : "1",
                new HttpRequestCallback<BaseVo<BaseVariable>>() {
                    @Override
                    public void onSuccess(BaseVo<BaseVariable> data) {
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        // A response with another variable type is dropped, after the loading
                        // state has already been reset.
                        if (!(data.getVariables() instanceof ArticleVariable)) {
                            return;
                        }
                        List<Article> list = ((ArticleVariable) data.getVariables()).getList();
                        if (refresh) {
                            // Example: with loaded ids 1, 2, 3 and a fresh page 4, 1, 2, count is
                            // 1 and the tip reports one new item.
                            Set<String> shown = new HashSet<String>();
                            for (Article article : mArticles) {
                                shown.add(article.getNewsid());
                            }
                            int count = 0;
                            for (Article article : list) {
                                if (!shown.contains(article.getNewsid())) {
                                    count++;
                                }
                            }
                            mTipView.show(count > 0 ? count + "条新内容" : "暂无新内容");
                            // The list is cleared only after counting, since the count compares
                            // against the old list.
                            mArticles.clear();
                        }
                        mArticles.addAll(list);
                        // An empty page leaves mNid unchanged, so the next scroll asks for the
                        // same position again.
                        if (list.size() > 0) {
                            mNid = list.get(list.size() - 1).getNewsid();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Resetting mLoading here lets the next scroll or pull retry.
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void openDetail(Article article) {
        Intent intent = new Intent(getActivity(), NewsDetailCommentActivity.class);
        // The whole article travels as an extra, so Article must be Serializable or Parcelable;
        // its main fields are also passed separately.
        intent.putExtra("article", article);
        intent.putExtra("id", article.getNewsid());
        intent.putExtra("url", article.getUrl());
        intent.putExtra("title", article.getTitle());
        intent.putExtra("thumb", article.getImg());
        intent.putExtra("videoUrl", article.getVideoUrl());
        startActivity(intent);
    }
}
