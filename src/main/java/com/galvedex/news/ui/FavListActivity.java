/*
 * Loads the user's favorites one request page at a time through HttpRequest.getFav2 and shows them
 * in a ViewPager. Each successful response appends its articles to the flat singleList and its
 * grouped pages to favLists. The adapter holds favLists as the same list object and reads from it
 * when building pages. Selecting the last page requests the next batch, delete rebuilds favLists
 * from singleList, and the container view is the placeholder shown when there are no favorites.
 * The static instance field points at the activity once initView has run.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.os.Bundle;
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

import butterknife.BindView;

import com.galvedex.news.R;
import com.galvedex.news.adapter.FavListAdapter;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseActivity;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.ArticleVariable;
import com.galvedex.news.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites shown as ViewPager pages. The first article of each loaded batch gets a page of its
 * own, and the others go up to two to a page.
 */
public class FavListActivity extends BaseActivity {
    public static FavListActivity instance = null;
    @BindView(R.id.favpager)
    ViewPager pager;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.container)
    View container; //布局容器

    private int page = 1;//当前请求页码
    /**
     * The adapter receives this same object through setLists, and instantiateItem reads favLists
     * directly. Whatever this list holds is what the pager shows after notifyDataSetChanged.
     */
    private List<List<Article>> favLists = new ArrayList<List<Article>>();//按页分组的收藏列表
    private List<Article> singleList = new ArrayList<Article>();//全部收藏列表
    private ViewPagerAdapter pagerAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_favlist;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    private void initView() {
        mContext = this;
        instance = this;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavListActivity.this.finish();
                FavListActivity.this.overridePendingTransition(
                        0, R.anim.roll_down);
            }
        });

        // The first request starts before the adapter exists. onSuccess uses pagerAdapter, so the
        // callback must arrive after the assignment below.
        HttpRequest.getFav2(this, "数据获取中", page, new RequestCallback());//数据请求
        pagerAdapter = new ViewPagerAdapter(mContext);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);//最多缓存页面数量
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // 当切换到最后一页的时候，进行数据加载
                if (arg0 == pagerAdapter.getCount() - 1) {
                    refresh();
                }
            }
        });

    }

    //删除收藏
    public void delete(Article a) {
        // The old pages are dropped; the remaining list is regrouped below.
        favLists.clear();
        // A null argument removes every favorite; otherwise List.remove drops the first element
        // equal to the given article.
        if (a != null) {
            singleList.remove(a);
        } else {
            singleList.clear();
        }
        // Regroups a copy of the whole remaining list, so afterwards only the overall first article
        // sits alone, and the next page load can still add to singleList.
        favLists.addAll(subListTo2(new ArrayList<Article>(singleList)));
        pagerAdapter.setLists(favLists);
        // With nothing left, the placeholder is shown; setLists has already removed the pager's
        // child views.
        if (favLists.size() == 0) {
            show();
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        HttpRequest.getFav2(this, "加载中", page, new RequestCallback());
    }

    // 第一页放一条，其后每页两条
    public static List<List<Article>> subListTo2(List<Article> list) {
        // The groups are subList views backed by the given list, so that list must not change
        // structurally while the groups are in use, which is why delete passes a copy. A
        // one-element list is added as itself.
        List<List<Article>> resultList = new ArrayList<List<Article>>();
        if (list == null || list.size() == 0) return resultList;
        if (list.size() == 1) {
            resultList.add(list);
        } else {
            resultList.add(list.subList(0, 1));
        }
        // length is the number of two-slot groups after the first article, rounded up. For 6
        // articles, 5 remain and length is 3, giving [0], [1,2], [3,4], [5].
        int length = (list.size() - 1) % 2 == 0 ? (list.size() - 1) / 2 : (list.size() - 1) / 2 + 1;
        for (int i = 0; i < length; i++) {
            List<Article> articleList = new ArrayList<Article>();
            // Only the last group can hold a single article, and only when an odd number remain
            // after the first.
            if (i == (length - 1) && (list.size() - 1) % 2 == 1) {
                articleList = list.subList(i * 2 + 1, i * 2 + 2);
            } else {
                articleList = list.subList(i * 2 + 1, i * 2 + 3);
            }
            resultList.add(articleList);
        }
        return resultList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key leaves with the same roll_down transition as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(
                    0, R.anim.roll_down);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    private class RequestCallback implements HttpRequestCallback<BaseVo> {

        @Override
        public void onSuccess(BaseVo basevo) {
            // page advances on every success, even when variables is null and nothing was added.
            page++;
            if (basevo.getVariables() != null) {
                // The cast assumes that the variables of a favorites response are an
                // ArticleVariable.
                List<Article> articleList = ((ArticleVariable) basevo.getVariables()).getList();
                singleList.addAll(articleList);
                List<List<Article>> tempArticleList = subListTo2(articleList);
                favLists.addAll(tempArticleList);
            }
            pagerAdapter.setLists(favLists);
            // The placeholder is hidden, then shown again only when no favorites have been loaded
            // at all, so an empty later batch does not bring it back.
            container.setVisibility(View.GONE);  //移除占位布局
            if (singleList == null || singleList.size() == 0) {
                container.setVisibility(View.VISIBLE);
            }
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
        }

    }

    private class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private List<List<Article>> lists;
        private FavListAdapter favListAdapter;
        /**
         * Recomputed in each instantiateItem: true only for position 0, then passed to the new
         * FavListAdapter.
         */
        private boolean flag = false;

        public ViewPagerAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setLists(List<List<Article>> lists) {
            this.lists = lists;
            // A null or empty list also removes the pager's child views directly.
            if (lists == null || lists.size() == 0) {
                FavListActivity.this.pager.removeAllViews();
            }
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes the ViewPager rebuild every page on
         * notifyDataSetChanged. This is needed because page contents shift after a delete.
         */
        public int getItemPosition(Object object) {
            if (getCount() > 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the inflated view itself, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.v("position", "not null?");
            // The view is inflated without a parent and added at index 0; destroyItem later
            // removes this same view.
            View view = inflater.inflate(R.layout.viewpager_listview_item, null);
            ListView listView = (ListView) view.findViewById(R.id.viewpager_listview);

            if (position == 0) {
                flag = true;
            } else {
                flag = false;
            }
            favListAdapter = new FavListAdapter(mContext, flag);
            // Reads the activity's favLists rather than lists; after setLists both are the same
            // object.
            favListAdapter.setFavList(favLists.get(position));
            listView.setAdapter(favListAdapter);
            container.addView(view, 0);
            return view;
        }
    }


}
