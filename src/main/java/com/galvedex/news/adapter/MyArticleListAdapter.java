/*
 * Binds articles to one of four news layouts. The layout is picked from each article's bigImg flag
 * and its image count. A delegate set in the constructor assigns each article a type id, and each
 * id is registered with its layout. convert then fills the layout's title, time, source and images
 * for that type. pubtime is read as a string of epoch seconds.
 */
package com.galvedex.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.util.DateUtils;
import com.galvedex.news.vo.Article;

import java.util.List;

public class MyArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    private Context mContext;

    /**
     * Type ids the delegate returns, each tied to a layout in the constructor.
     */
    private static final int NORMAL_NEWS = 100;
    private static final int CENTER_SINGLE_PIC_NEWS = 200;
    private static final int LEFT_PIC_NEWS = 300;
    private static final int THREE_PICS_NEWS = 400;
    
    public MyArticleListAdapter(Context mContext, List<Article> list) {
        super(list);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<Article>() {
            @Override
            protected int getItemType(Article item) {
                // Starts as text-only, and a branch below may override it. An article that isn't
                // bigImg and has exactly 2 images matches no branch, so it stays NORMAL_NEWS.
                int itemType = NORMAL_NEWS;
                // 根据大图标记和图片数量来判断条目类型
                // 仅显示文字的新闻
                if (item.bigImg) {
                    // 有图居中
                    itemType = CENTER_SINGLE_PIC_NEWS;
                } else {
                    //暂无配图
                    int imageNum = item.imgUrls.size();
                    if (imageNum == 0) {
                        itemType = NORMAL_NEWS;
                    } else if (imageNum == 1) {
                        itemType = LEFT_PIC_NEWS;
                    } else if (imageNum >= 3) {
                        itemType = THREE_PICS_NEWS;
                    }
                }
                return itemType;
            }
        });
        // Every id getItemType can return is registered here, so each article finds a layout.
        getMultiTypeDelegate().registerItemType(LEFT_PIC_NEWS, R.layout.layout_list_item_pic_left)
                .registerItemType(THREE_PICS_NEWS, R.layout.item_three_pics_news)
                .registerItemType(CENTER_SINGLE_PIC_NEWS, R.layout.item_center_pic_news)
                .registerItemType(NORMAL_NEWS, R.layout.layout_normal_news_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        switch (helper.getItemViewType()) {
            case LEFT_PIC_NEWS:
                helper.setText(R.id.title, item.title);
                // pubtime is epoch seconds as text, so "1500000000" becomes 1500000000000 ms
                // before translateDate.
                if (!TextUtils.isEmpty(item.pubtime)) {
                    helper.setText(R.id.time,
                            DateUtils.translateDate(Long.valueOf(item.pubtime) * 1000));
                } else {
                    // The time is set to empty so a recycled row shows no time left over from
                    // another article.
                    helper.setText(R.id.time, "");
                }
                ImageView iv_play = helper.getView(R.id.iv_play);
                View view_mask = helper.getView(R.id.view_mask);
                // The mask and play icon stay hidden for this type on every bind.
                view_mask.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                helper.setText(R.id.board, item.source);
                // Only the first URL is shown. With an empty first URL, the placeholder is.
                if (item.imgUrls.size() > 0 && !TextUtils.isEmpty(item.imgUrls.get(0))) {
                    Glide.with(AppApplication.getContext())
                            .load(item.imgUrls.get(0))
                            .placeholder(R.drawable.ic_default_placeholder)
                            .into(((ImageView) helper.getView(R.id.pic)));
                } else {
                    // Clearing cancels any pending load on the recycled view, so the placeholder
                    // set next is not replaced by another article's image.
                    Glide.clear((View) helper.getView(R.id.pic));
                    ((ImageView) helper.getView(R.id.pic)).setImageResource(R.drawable.ic_default_placeholder);
                }
                break;
            case THREE_PICS_NEWS:
                helper.setText(R.id.tv_title, item.title);
                if (!TextUtils.isEmpty(item.pubtime)) {
                    helper.setText(R.id.time,
                            DateUtils.translateDate(Long.valueOf(item.pubtime) * 1000));
                }
                helper.setText(R.id.board, item.source);
                // Only the first three URLs are used. An empty URL leaves that slot's view as it
                // was.
                if (item.imgUrls != null && item.imgUrls.size() >= 3) {
                    if (!TextUtils.isEmpty(item.imgUrls.get(0))) {
                        Glide.with(AppApplication.getContext())
                                .load(item.imgUrls.get(0))
                                .placeholder(R.drawable.ic_default_placeholder)
                                .into((ImageView) helper.getView(R.id.iv_img1));
                    }
                    if (!TextUtils.isEmpty(item.imgUrls.get(1))) {
                        Glide.with(AppApplication.getContext())
                                .load(item.imgUrls.get(1))
                                .placeholder(R.drawable.ic_default_placeholder)
                                .into((ImageView) helper.getView(R.id.iv_img2));
                    }
                    if (!TextUtils.isEmpty(item.imgUrls.get(2))) {
                        Glide.with(AppApplication.getContext())
                                .load(item.imgUrls.get(2))
                                .placeholder(R.drawable.ic_default_placeholder)
                                .into((ImageView) helper.getView(R.id.iv_img3));
                    }
                }
                break;
            case CENTER_SINGLE_PIC_NEWS:
                RelativeLayout relativeLayout = helper.getView(R.id.rl_container);
                // The box is sized 3:2 to the screen width, so a 1080px screen gives 1080x720. A
                // width of 0 keeps the layout's own size.
                int width = ScreenUtils.getScreenWidth();
                if (width != 0) {
                    int height = width * 2 / 3;
                    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(width, height);
                    relativeLayout.setLayoutParams(frameParams);
                }
                helper.setText(R.id.tv_title, item.title);
                if (!TextUtils.isEmpty(item.pubtime)) {
                    helper.setText(R.id.time,
                            DateUtils.translateDate(Long.valueOf(item.pubtime) * 1000));
                }
                helper.setText(R.id.board, item.source);
                // Only the first URL is loaded; an empty list or empty first URL loads nothing.
                if (item.imgUrls.size() > 0 && !TextUtils.isEmpty(item.imgUrls.get(0))) {
                    Glide.with(AppApplication.getContext())
                            .load(item.imgUrls.get(0))
                            .placeholder(R.drawable.ic_default_placeholder)
                            .into((ImageView) helper.getView(R.id.iv_img));
                }
                break;
            case NORMAL_NEWS:
                // Text-only type: title, source and time, with no images.
                helper.setText(R.id.title, item.title);
                helper.setText(R.id.board, item.source);
                if (!TextUtils.isEmpty(item.pubtime)) {
                    helper.setText(R.id.time,
                            DateUtils.translateDate(Long.valueOf(item.pubtime) * 1000));
                }
                break;
        }
    }

}
