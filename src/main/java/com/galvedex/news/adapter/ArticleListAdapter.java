/*
 * Binds a list of articles to feed rows. Each row shows an image sized from the list's height, a
 * keyword tag, the title, a relative publish time and the source, plus save, like, dislike and
 * share controls on an overlay mask. A long press stores the article's news id in positionFlag and
 * redraws the list so only that row's mask shows; tapping the mask clears the flag and fades the
 * mask out. Tapping a row opens the detail-comment screen. The like and save listeners send the
 * change to the server and, on success, update both the icons and the Article object so later
 * binds agree.
 */
package com.galvedex.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.ui.ShareActivity;
import com.galvedex.news.util.DesityUtils;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ArticleListAdapter extends BaseAdapter{

    private List<Article> articleList;
    private FrameLayout.LayoutParams lp;
    private SimpleDateFormat format;
    private Context mContext;
    /**
     * News id of the row whose mask is open, or -1 for none; getView compares it with each bound
     * article's id as an int.
     */
    private int positionFlag = -1;
    private Animation animationShow;
    private Animation animationHide;
    /**
     * One controller shared by every row and both mask animations. The mask click switches it to
     * the hide animation, and getView sets it back to the show animation on each bind.
     */
    private LayoutAnimationController lal;

    //构造函数
    public ArticleListAdapter(Context context){
        mContext = context;
        this.format = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);

        animationShow = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_rorate_show_share);//加载渐变动画
        animationHide = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_rorate_hide_share);//加载渐变动画

        lal = new LayoutAnimationController(animationShow);
        // A zero delay starts the animation on all of the mask's children at once.
        lal.setDelay(0);

    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    public void setArticleList(List<Article> articles){
        this.articleList = articles;

    }

    @Override
    public int getCount() {
        // Requires setArticleList to have been called first, because articleList has no default
        // value.
        return articleList.size();
    }

    @Override
    public Object getItem(int id) {
        return articleList.get(id);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the item id.
        return id;
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 样式
     * @param position 滚动位置
     * @param convertView 可重用view缓存
     * @param parent 父view
     */
    public View getView(final int position,
                        View convertView, ViewGroup parent) {

        // The parent's size is read on each bind; it sets both the image height and the size
        // encoded into the image URL.
        int width = parent.getWidth();
        int height = parent.getHeight();
        ViewHolder holder;

        // A new row is inflated and its views are cached in a ViewHolder on the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.article_listview_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.cat_icon);
            holder.tag = (TextView) convertView.findViewById(R.id.cat_name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.pubtime = (TextView) convertView.findViewById(R.id.pubtime);
            holder.source = (TextView) convertView.findViewById(R.id.source);

            holder.shareImg = (ImageView) convertView.findViewById(R.id.share_img);
            holder.collectImg = (ImageView) convertView
                    .findViewById(R.id.collect_img);
            holder.zanImg = (ImageView) convertView
                    .findViewById(R.id.zan_img);
            holder.unzanImg = (ImageView) convertView
                    .findViewById(R.id.unzan_img);

            holder.mask = (ViewGroup) convertView
                    .findViewById(R.id.share_mask);

            holder.splite = convertView.findViewById(R.id.splite);
            holder.background = convertView.findViewById(R.id.background);

            holder.flag = (ImageView) convertView
                    .findViewById(R.id.flag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final Article article = articleList.get(position);

        // Store "1" means saved; pracis "1" means liked, "2" disliked, anything else neutral.
        // Each icon is set on every bind, as a reused row still shows the last article's state.
        if("1".equals(article.getStore())){
            holder.collectImg.setImageResource(R.drawable.action_saved);
        }else{
            holder.collectImg.setImageResource(R.drawable.action_save_dark);
        }

        if("1".equals(article.getPracis())){
            holder.zanImg.setImageResource(R.drawable.action_like_active);
            holder.unzanImg.setImageResource(R.drawable.action_dislike_dark);
        }else if("2".equals(article.getPracis())){
            holder.unzanImg.setImageResource(R.drawable.action_dislike_active);
            holder.zanImg.setImageResource(R.drawable.action_like_dark);
        }else{
            holder.zanImg.setImageResource(R.drawable.action_like_dark);
            holder.unzanImg.setImageResource(R.drawable.action_dislike_dark);
        }

        // Reset here because a mask click may have left the shared controller on the hide
        // animation.
        lal.setAnimation(animationShow);
        holder.mask.setLayoutAnimation(lal);

        // Decided by the last article in the list, not the current one. If that article isn't
        // vertical, every image gets half the parent height minus 4dp; for example, a 1000px
        // parent with 4dp equal to 12px gives (1000-12)/2 = 494px.
        if(!articleList.get(articleList.size() - 1).isVertical()) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (height - DesityUtils.dip2px(mContext, 4)) / 2);
            // height is updated too, so the URL below asks for an image of the same size the view
            // will show.
            height = (height - DesityUtils.dip2px(mContext, 4)) / 2;
        }else{
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        }
        holder.imageView.setLayoutParams(lp);

        //初始化
        holder.mask.setVisibility(View.GONE);
        // The mask is first hidden and then shown only when this article matches positionFlag,
        // since a recycled row may still show another article's mask.
        if(positionFlag == Integer
                .valueOf(articleList.get(position).getNewsid())){
            holder.mask.setVisibility(View.VISIBLE);
        }

        String imgUrl = article.getImg();
        if(imgUrl != null){
            // Inserts the view size before the extension, keeping the dot: "a/pic.jpg" with width
            // 1080 and height 494 becomes "a/pic_1080_494.jpg". A URL with no dot makes
            // lastIndexOf return -1, and substring then throws.
            String ext = imgUrl.substring(imgUrl.lastIndexOf("."), imgUrl.length());
            imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."));
            imgUrl =  imgUrl + "_" + width + "_" + height + ext;
        }
        Glide.with(mContext).load(imgUrl).into(holder.imageView);
        if(article.getKeyword() != null && !"".equals(article.getKeyword())){
            holder.tag.setText(article.getKeyword());
            holder.tag.setVisibility(View.VISIBLE);
        }else{
            holder.tag.setVisibility(View.GONE);
        }
        holder.title.setText(article.getTitle());
        // pubtime is read as Unix seconds: its first ten characters are parsed and multiplied by
        // 1000. For example, "1500000000123" gives 1500000000000 ms; a string shorter than ten
        // characters throws.
        String time = article.getPubtime().substring(0, 10);
        holder.pubtime.setText(format.format(new Date(Long.parseLong(time) * 1000)));
        // This is the text the row displays, because it overwrites the formatted date set on the
        // line above.
        holder.pubtime.setText(Utils.timeAgo(Long.parseLong(time) * 1000));

        holder.source.setText(article.getSource());

        // The separator is shown only when there is a source to separate.
        holder.splite.setVisibility(TextUtils.isEmpty(article.getSource()) ? View.GONE : View.VISIBLE);

        if(article.isAd()) {
            Log.v("debug", "ad " + article.getTitle() + " " + article.getUrl());
        }

        // The listeners are created on every bind so that they capture this row's position and
        // article, not those of the view's previous use.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                MobclickAgent.onEvent(mContext, "mask");
                // Records the pressed article and redraws the list so only that row shows its
                // mask. Returning true consumes the long press, so the release opens no article.
                positionFlag = Integer
                        .valueOf(articleList.get(position).getNewsid());
                notifyDataSetChanged();
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "go NewsDetailActivity");

                Intent intent = new Intent(mContext, NewsDetailCommentActivity.class);

                intent.putExtra("article", article);
                intent.putExtra("id", article.getNewsid());
                intent.putExtra("url", article.getUrl());
                intent.putExtra("title", article.getTitle());
                intent.putExtra("thumb", article.getImg());
                intent.putExtra("videoUrl", article.getVideoUrl());
                // mContext must be an Activity, because it is cast to one to set the transition.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });

        // The video marker appears only for articles with a video URL.
        holder.flag.setVisibility(TextUtils.isEmpty(article.getVideoUrl()) ? View.GONE : View.VISIBLE);

        holder.mask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                Log.v("debug", "click");
                // The dismissed mask stays hidden when the row is bound again.
                positionFlag = -1;

                // The listener is set on the single shared hide animation, so its end hides
                // whichever mask was clicked last.
                animationHide.setAnimationListener(new Animation.AnimationListener(){

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                });
                // The mask is set to GONE only when the hide animation ends, so the fade-out stays
                // visible.
                lal.setAnimation(animationHide);
                ((ViewGroup)view).setLayoutAnimation(lal);
                ((ViewGroup)view).startLayoutAnimation();
            }

        });

        holder.shareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share");

                Intent intent = new Intent(mContext,
                        ShareActivity.class);
                intent.putExtra("title", article.getTitle());
                intent.putExtra("content", article.getSummary());
                intent.putExtra("contentUrl", article.getUrl());
                intent.putExtra("imageUrl", article.getImg());
                intent.putExtra("id", article.getNewsid());

                mContext.startActivity(intent);
            }

        });

        // Like sends "1" and dislike sends "2", the same pracis values tested above. Each listener
        // also gets the opposite icon so it can dim that icon on success.
        holder.zanImg.setOnClickListener(new LikeOrDisLikeClickListener(holder.zanImg, holder.unzanImg, article, "1"));

        holder.unzanImg.setOnClickListener(new LikeOrDisLikeClickListener(holder.unzanImg, holder.zanImg, article, "2"));

        holder.collectImg.setOnClickListener(new CollectClickListener(holder.collectImg, article));

        return convertView;
    }

    /**
     * 单元格元素缓存类
     *
     */
    class ViewHolder {
        ImageView imageView;
        ImageView shareImg;
        ImageView collectImg;
        ImageView zanImg;
        ImageView unzanImg;
        TextView tag;
        TextView title;
        TextView pubtime;
        TextView source;
        ViewGroup mask;
        View splite;
        View background;
        ImageView flag;
    }

    /**
     * Sends a like or dislike for one article. On success it lights iv, dims closeiv, stores type
     * as the article's pracis and plays the collect animation on iv.
     */
    private class LikeOrDisLikeClickListener implements View.OnClickListener{

        private ImageView iv;
        private Article article;
        private String type;
        private ImageView closeiv;

        public LikeOrDisLikeClickListener(ImageView iv, ImageView closeiv, Article article, String type) {
            super();
            this.iv = iv;
            this.article = article;
            this.type = type;
            this.closeiv = closeiv;
        }

        @Override
        public void onClick(View view) {
            MobclickAgent.onEvent(mContext, "collect");

            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.alpha_rorate_show_collect);

            HttpRequest.likeOrDislike(mContext, "处理中...", article.getNewsid(), type, new HttpRequestCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo basevo) {
                    // A null message counts as failure and shows the fixed failure text. A
                    // non-null message is always toasted, but the icons and pracis change only
                    // when success is "1".
                    if(basevo.getVariables().getMsg() == null){
                        ToastUtil.showToastCenter(mContext, R.string.collect_failure);
                    }else{
                        if("1".equals(basevo.getVariables().getSuccess())){

                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());

                            if("1".equals(type)){
                                iv.setImageResource(R.drawable.action_like_active);
                                closeiv.setImageResource(R.drawable.action_dislike_dark);
                                // Updates the article of this row so later rebinds show the new
                                // state, wherever it stands in the list by then.
                                article.setPracis("1");
                            }else{
                                iv.setImageResource(R.drawable.action_dislike_active);
                                closeiv.setImageResource(R.drawable.action_like_dark);
                                article.setPracis("2");
                            }

                            iv.startAnimation(animation);
                        } else if (TextUtils.isEmpty(basevo.getVariables().getMsg())) {
                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
                        } else {
                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }

    }

    private class CollectClickListener implements View.OnClickListener{

        private Article article;
        private ImageView collectImg;
        private String collectFlag;

        public CollectClickListener(ImageView collectImg, Article article) {
            super();
            this.collectImg = collectImg;
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "collect");

            // Store "0" asks the server to save, with flag "1". Any other value, including null
            // and "1", asks it to unsave, with flag "2".
            if("0".equals(this.article.getStore())){
                collectFlag = "1";
            }else{
                collectFlag = "2";

            }

            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.alpha_rorate_show_collect);

            HttpRequest.collect(mContext, "", article.getNewsid(), collectFlag, new HttpRequestCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo basevo) {

                    if(basevo.getVariables().getMsg() == null){
                        ToastUtil.showToastCenter(mContext, R.string.collect_failure);
                    }else{
                        if("1".equals(basevo.getVariables().getSuccess())){

                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
                            Log.e("", "---store---" + article.getStore());
                            // Flips the article's store between "0" and "1" and updates the icon
                            // to match, so the next bind shows the same state.
                            if("0".equals(article.getStore())){
                                article.setStore("1");
                                collectImg.setImageResource(R.drawable.action_saved);
                            }else{
                                article.setStore("0");
                                collectImg.setImageResource(R.drawable.action_save_dark);
                            }

                            collectImg.startAnimation(animation);
                        } else if (TextUtils.isEmpty(basevo.getVariables().getMsg())) {
                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
                        } else {
                            ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }


    }

    public int getPositionFlag() {
        return positionFlag;
    }

    /**
     * Lets the owner close or reopen a mask; -1 closes all masks on the next redraw.
     */
    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    /**
     * Returns a pair {first, second} from two sizes, where originr is originh/originw and rate is
     * width/height. For example, a 400x300 origin with a 1080x494 target gives originr 0.75 and
     * rate about 2.186; 0.75 is less than rate, so the result is {300, 137}. Otherwise the result
     * is {height, height/rate}.
     */
    private int[] decideWH(float originw, float originh, float width, float height){
        int[] result = new int[2];
        float originr = originh / originw;
        float rate = width / height;

        if(originr < rate){
            result[0] = (int)originh;
            result[1] = (int)(originh / rate);
        }else{
            result[0] = (int)height;
            result[1] = (int)(height / rate);
        }
        return result;
    }

}
