/*
 * Shows a topic's articles in a ViewPager whose pages each hold a ListView of one or two articles.
 * Batches come from HttpRequest.getArticleList, with nid as the cursor. Each batch is appended to
 * total, and all of total is regrouped by image aspect ratio. The grouped pages are written to
 * ACache under "news-<topicId>" and read back when there is no network. isOver allows one request
 * in flight at a time, and over stops automatic paging after an empty batch. Pulling down through
 * PullToBackLayout fades the black background and closes the screen.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galvedex.news.R;
import com.galvedex.news.adapter.ArticleListAdapter;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseAppActivity;
import com.galvedex.news.util.ACache;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.ArticleVariable;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.widget.PullToBackLayout;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseAppActivity implements PullToBackLayout.Callback {
    private Context mContext;
    private ViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Taken from the "id" extra; it is part of both the request and the cache key.
     */
    private String topicId;//专题ID
    private ImageButton btnBack;
    private PullToBackLayout puller;
    private ColorDrawable background;
    /**
     * Every article received since the last reset, in arrival order; it is regrouped as a whole
     * after each batch.
     */
    private List<Article> total = new ArrayList<>();
    /**
     * Paging cursor: INIT_NID for a fresh start, otherwise the newsid of the last article in the
     * previous batch.
     */
    private String nid = INIT_NID;
    /**
     * Batch size, sent to the server as a string.
     */
    private String length = "50";
    private View refresh;
    private View search;
    private View leaderPull;
    private View leaderSwip;

    private ShimmerTextView tip;
    private Shimmer shimmer;
    /**
     * Set once a batch comes back empty; after that, selecting the second-to-last page no longer
     * loads more.
     */
    private boolean over = false;
    /**
     * Cache key "news-<topicId>", built in initView and read in loadcache.
     */
    private String key = null;

    private static final String SHOW_LEADER_SWIPE = "show_leader_swipe";//是否展示侧滑引导
    private static final String SHOW_LEADER_PULL = "show_leader_pull";//是否展示下拉引导
    private static final String INIT_NID = "0";//初始化nid
    /**
     * True while no article request is in flight; refresh() clears it and both callback paths set
     * it again.
     */
    private boolean isOver = true;
    private RelativeLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_articlelist);
        initView();
    }

    /**
     * View.setBackground, used in this method, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        topicId = getIntent().getStringExtra("id");
        key = "news"+"-"+topicId;
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        tip = (ShimmerTextView) findViewById(R.id.tip);
        refresh = findViewById(R.id.refresh);
        leaderPull = findViewById(R.id.leader_pull);
        leaderSwip = findViewById(R.id.leader_swip);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新; while a batch is on its way, refresh() takes no new request, so the position
                // in the list stays for that batch.
                if (isOver) {
                    over = false;
                    nid = INIT_NID;
                }
                refresh();
            }
        });

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,SearchActivity.class));
            }
        });

        shimmer = new Shimmer();
        pager = (ViewPager) findViewById(R.id.pager);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.roll_down);
            }
        });

        pagerAdapter = new ViewPagerAdapter();
        // Keeps two pages on each side of the current one built, so neighbouring ListViews already
        // exist when swiped to.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change counts as having seen the swipe guide. Pulling is re-enabled
                // here because showLeader disables it while that guide is visible.
                getSharedPreferences("app_setting", MODE_PRIVATE).edit().putBoolean(SHOW_LEADER_SWIPE, false).commit();
                leaderSwip.setVisibility(View.GONE);
                puller.setCanPull(true);
                if (getSharedPreferences("app_setting", MODE_PRIVATE).getBoolean(SHOW_LEADER_PULL, true))
                    leaderPull.setVisibility(View.VISIBLE);
                // Loads the next batch when the second-to-last page is selected. For example, with
                // 10 pages, selecting index 8 calls refresh(); a refresh already in progress is
                // ignored there.
                if (!over && position == pagerAdapter.getCount() - 2)
                    refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // puller has to be assigned before showLeader runs below, and before any page can be
        // selected.
        puller = (PullToBackLayout) findViewById(R.id.puller);

        puller.setCallback(this);
        background = new ColorDrawable(Color.BLACK);
        // The same drawable is faded in onPull, so the content underneath shows through as the
        // user pulls.
        puller.getRootView().setBackground(background);
        // Offline, only the cached grouping is shown and no request is made. Refresh can still be
        // pressed later.
        if (!Utils.checkNet(this)) {
            //没网读取缓存
            loadcache();
        } else {
            //有网正常加载
            HttpRequest.getArticleList(mContext, "加载数据......", topicId, nid,length, "0", new RequestCallback());

        }
        showLeader();

    }

    /**
     * 判断是否展示引导页
     */
    private void showLeader() {
        SharedPreferences sp = getSharedPreferences("app_setting", MODE_PRIVATE);
        if (sp.getBoolean(SHOW_LEADER_SWIPE, true)) {
            leaderSwip.setVisibility(View.VISIBLE);
            puller.setCanPull(false);
        }
        if (sp.getBoolean(SHOW_LEADER_PULL, true) && !sp.getBoolean(SHOW_LEADER_SWIPE, true)) {
            leaderPull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缓存
     */
    private void loadcache() {
        // Reads the grouping stored by RequestCallback.onSuccess. If nothing is cached, the null
        // list gives the adapter zero pages and the empty tip is shown.
        ACache aCache = ACache.get(mContext,"news"+"-"+topicId);
        List<List<Article>> cache = (List<List<Article>>) aCache.getAsObject(key);
        pagerAdapter.setLists(cache);
        tip.setVisibility(View.GONE);
        if(cache==null||cache.size()==0){
            tip.setVisibility(View.VISIBLE);
            tip.setText(" 暂无数据 ");
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullStart() {
        topBar.setVisibility(View.GONE);
    }

    @Override
    public void onPull(float progress) {
        Log.e("test", "pull");
        // The pull is amplified three times and capped at 1. For example, progress 0.2 becomes
        // 0.6, giving alpha (int)(255 × 0.4) = 102; any progress of 1/3 or more makes the
        // background fully transparent.
        progress = Math.min(1f, progress * 3);
        background.setAlpha((int) (0xff * (1f - progress)));

    }

    @Override
    public void onPullCancel() {
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullComplete() {
        // Completing a pull marks the pull guide as seen so showLeader and onPageSelected stop
        // showing it.
        getSharedPreferences("app_setting", MODE_PRIVATE).edit().putBoolean(SHOW_LEADER_PULL,false).commit();
        finish();
    }

    private void refresh() {
        if(!isOver){
            return;
        }
        isOver = false;
        // While nid still holds the initial cursor, the request carries the "加载中" message; later
        // batches pass an empty message.
        if (nid != INIT_NID)
            HttpRequest.getArticleList(mContext, "", topicId, nid,length, "1", new RequestCallback());
        else {
            HttpRequest.getArticleList(mContext, "加载中", topicId, nid, length,"1", new RequestCallback());
        }
    }

    /**
     * Each page is a ListView over one group from lists. Groups are replaced wholesale through
     * setLists followed by notifyDataSetChanged.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<List<Article>> lists;

        public void setLists(List<List<Article>> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt on notifyDataSetChanged, since regrouping can change any page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.v("viewpager", "destroy");
            // The page object is the inflated root view itself, which is why isViewFromObject
            // compares them directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.v("viewpager", "create "+position);
            Log.v("pager", position + " position " + lists.get(position).size());
            // A fresh ListView and ArticleListAdapter are built for every page each time it is
            // instantiated; nothing is reused between pages.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_listview_item, null);
            ListView listView = (ListView) convertView.findViewById(R.id.viewpager_listview);
            ArticleListAdapter topicsListDetailAdapter = new ArticleListAdapter(mContext);

            topicsListDetailAdapter.setArticleList(lists.get(position));
            listView.setAdapter(topicsListDetailAdapter);
            // The position tag lets findViewWithTag find this page's ListView.
            listView.setTag(position);
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    /**
     * Splits a list into consecutive pairs, with a single item last when the size is odd. For
     * example, 5 items give [0,1],[2,3],[4]. For 4 items the third pass finds nothing and is
     * skipped. An empty list returns an empty result.
     */
    public static List<List<Article>> subListTo2(List<Article> list) {
        List<List<Article>> resultList = new ArrayList<>();
        for (int i = 0; i < list.size() / 2 + 1; i++) {
            List<Article> subList = new ArrayList<>();
            if (i * 2 <= list.size() - 1)
                subList.add(list.get(i * 2));
            if (i * 2 + 1 <= list.size() - 1)
                subList.add(list.get(i * 2 + 1));
            if (subList.size() == 0) continue;
            resultList.add(subList);
        }
        return resultList;
    }

    /**
     * Changes the list in place. When the count of non-vertical articles is odd, the last of them
     * is moved to the end. For example, non-vertical items at indexes 1, 3 and 4 make the item
     * from index 4 the final element.
     */
    private static List<Article> sort(List<Article> list) {
        int count = 0;
        Article last = null;
        for (Article article : list) {
            if (!article.isVertical()) {
                count++;
                last = article;
            }
        }
        if (count % 2 != 0) {
            list.remove(last);
            list.add(last);
        }
        return list;
    }

    /**
     * Greedily pairs each article whose height/width ratio is under 1.2 with the next unused
     * article that is also under 1.2; all others get a group of their own. For example, ratios
     * [0.6, 1.5, 0.8, 1.0] give [a0,a2], [a1], [a3].
     */
    private static List<List<Article>> group(List<Article> list) {
        Log.v("debug", "共有 " + list.size() + " 个");
        list = sort(list);
        List<List<Article>> result = new ArrayList<>();
        List<Article> templist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<Article> toadd = new ArrayList<>();
            Article temp = list.get(i);
            // templist holds articles already placed, so an article that was pulled forward as a
            // partner is not grouped again. Articles equal to one already placed are skipped too.
            if (templist.contains(temp)) continue;
            else templist.add(temp);
            toadd.add(temp);
            // A zero width yields an infinite or NaN ratio. Neither passes the < 1.2 test, so that
            // article stays alone.
            float rate = Float.valueOf(temp.getHeight()) / Float.valueOf(temp.getWidth());
            if (rate < 1.2) {
                for (int j = i + 1; j < list.size(); j++) {
                    Article toselect = list.get(j);
                    if (templist.contains(toselect)) continue;
                    float srate = Float.valueOf(toselect.getHeight()) / Float.valueOf(toselect.getWidth());
                    if (srate < 1.2) {
                        templist.add(toselect);
                        toadd.add(toselect);
                        break;
                    }
                }
            }
            result.add(toadd);
        }
        int i = 0;
        for (List<Article> l : result) {
            i += l.size();
        }
        Log.v("debug", "共有 " + result.size() + "组 " + i + " 个");
        return result;
    }


    private class RequestCallback implements HttpRequestCallback<BaseVo<BaseVariable>> {
        @Override
        public void onSuccess(BaseVo<BaseVariable> baseVo) {
            // isOver is reset before parsing, so a failed parse still allows later refreshes.
            isOver = true;
            // A batch fetched from the initial cursor starts a new list instead of appending.
            if (nid.equals(INIT_NID))
                total.clear();
            List<Article> articleList = null;
            List<List<Article>> tempArticleList = null;
            try {
                Log.e("xk", "RequestCallback basevo.toString():  " + baseVo.getVariables());
                // Casting or parsing errors here, including unparseable sizes in group, are caught
                // below. That leaves tempArticleList null, which shows the empty tip.
                articleList = ((ArticleVariable) baseVo.getVariables()).getList();
                if (articleList.size() == 0) over = true;
                total.addAll(articleList);
                // The whole of total is regrouped, not only the new batch, because sort and
                // pairing can move articles across earlier pages.
                tempArticleList = group(total);
                ACache aCache = ACache.get(mContext, "news"+"-"+topicId);
                aCache.put("news"+"-"+topicId,(Serializable)tempArticleList);
                pagerAdapter.setLists(tempArticleList);
                pagerAdapter.notifyDataSetChanged();


                // nid is only advanced after this check, so the check still sees the cursor this
                // batch was requested with.
                if (nid.equals(INIT_NID)) {
                    pager.setCurrentItem(0);
                }
                if (articleList != null && articleList.size() > 0) {
                    // The cursor for the next request becomes the newsid of the last article in
                    // this batch. An empty batch leaves it unchanged.
                    nid = articleList.get(articleList.size() - 1).getNewsid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tip.setVisibility(View.GONE);
            if(tempArticleList==null||tempArticleList.size()==0){
                tip.setVisibility(View.VISIBLE);
                tip.setText(" 暂无数据 ");
            }

        }

        @Override
        public void onFailure(String content) {
            isOver = true;
            Log.v("debug", content);
            // On failure the empty tip appears only if nothing has been loaded, so pages already
            // shown stay visible.
            if(total ==null|| total.size()==0){
                tip.setVisibility(View.VISIBLE);
                tip.setText(" 暂无数据 ");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the screen closes with the same roll-down animation as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.roll_down);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer effect on the tip runs only between onResume and onStop.
        this.shimmer.start(this.tip);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.shimmer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share library can finish flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
