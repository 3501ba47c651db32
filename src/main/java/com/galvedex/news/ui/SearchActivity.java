/*
 * Runs a text search and shows its results in two views that share the activity's `boards` and
 * `articles` fields. The search box or button calls `search()`, which sends the query through
 * `HttpRequest.search` and, on success, replaces both lists, refreshes `processVisible`, and
 * notifies both adapters. `CategroyAdapter` fills the horizontal category list; a tap opens
 * `ArticleListActivity`, and its checkbox toggles a subscription through `saveTopic`.
 * `NewsAdapter` builds one `ViewPager` page per article, with like, dislike, collect, share and
 * detail actions and a share mask that a long press shows. The shared animations and the one
 * `LayoutAnimationController` are reused by every page, so each use first sets the animation it
 * needs.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseActivity;
import com.galvedex.news.util.DesityUtils;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.SearchResult;
import com.galvedex.news.vo.SearchVariable;
import com.galvedex.news.vo.SubItem;
import com.galvedex.news.widget.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends BaseActivity implements OnClickListener{
	/**
	 * Day-level date pattern, applied to a page's publish time in `instantiateItem`.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	private Context mContext;
	private View back;
	private HorizontalListView category;
	private ViewPager news;
	private CategroyAdapter ca;
	private NewsAdapter na;
	/**
	 * Both lists stay null until the first successful search; the adapters report zero items while
	 * they are null.
	 */
	private List<SubItem> boards;
	private List<Article> articles;
	private View search,newsContainer,categoryContainer;
	private EditText content;
	private SearchResult result;
	/**
	 * Loaded once in `onCreate` and shared by every page's mask.
	 */
	private Animation animationShow;
	private Animation animationHide;
	/**
	 * A single controller shared by all masks; callers swap its animation before attaching it.
	 */
	private LayoutAnimationController lal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		animationShow = AnimationUtils.loadAnimation(mContext, R.anim.alpha_rorate_show_share);
		animationHide = AnimationUtils.loadAnimation(mContext, R.anim.alpha_rorate_hide_share);
		lal = new LayoutAnimationController(animationShow);
		// A zero delay makes all of the mask's children animate together instead of one after
		// another.
		lal.setDelay(0);
		initview();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViewsAndEvents() {
		
	}
	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}
	private void initview() {
		back=findViewById(R.id.back);
		category=(HorizontalListView) findViewById(R.id.category);
		news=(ViewPager)findViewById(R.id.news);
		search=findViewById(R.id.search);
		newsContainer = findViewById(R.id.news_container);
		categoryContainer = findViewById(R.id.category_container);
		content = (EditText) findViewById(R.id.content);
		search.setOnClickListener(this);
		ca=new CategroyAdapter();
		na=new NewsAdapter();
		back.setOnClickListener(this);
		category.setAdapter(ca);
		news.setAdapter(na);
		// Runs before any search, with both lists null, so both containers start hidden.
		processVisible(true);
		category.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped category's id under the key "id"; `boards` is non-null here
				// because the list only has items after a search has filled it.
				mContext.startActivity(new Intent(mContext,ArticleListActivity.class).putExtra("id", boards.get(position).getId()));
			}
		});
		content.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is consumed; returning false for other actions
				// leaves them to the default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					search();
					flag = true;
				}
				return flag;
			}
		});
		news.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Pages are tagged with their Integer position in `instantiateItem`, so this finds
				// the selected page and hides a mask left open on it.
				news.findViewWithTag(arg0).findViewById(R.id.share_mask).setVisibility(View.GONE);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	/**
	 * 栏目添加或者删除名到个人中心
	 */
	private void saveTopic(String cid, final String type){
		// The type is "1" to add and "2" to remove, as chosen by the category checkbox. Both
		// callbacks are empty, so the item's local status has already flipped whatever the server
		// answers.
		HttpRequest.singleSave(SearchActivity.this, "", cid, type,  new HttpRequestCallback<BaseVo>() {
			@Override
			public void onSuccess(BaseVo basevo) {
				
			}
			@Override
			public void onFailure(String message) {
				
			}
		});
	}
	private void search() {
		String searchContent=content.getText().toString();
		// Empty text sends no request and leaves the previous results on screen.
		if(searchContent!=null&&(!searchContent.equals(""))){
			HttpRequest.search(SearchActivity.this, "搜索中...", searchContent, new HttpRequestCallback<BaseVo>() {
				
				@Override
				public void onSuccess(BaseVo basevo) {
					 // Treats the response variables as a `SearchVariable` and replaces both
					 // shared lists with the new columns and news.
					 result=((SearchVariable)basevo.getVariables()).getResult();
					 boards=result.getColumns();
					 articles=result.getNews();
					 Log.v("data", boards.size()+" "+articles.size());					
					 // Visibility is recomputed from the new lists before the adapters redraw.
					 processVisible(true);
					ca.notifyDataSetChanged();
					na.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(String message) {
					  // A failure hides both containers but keeps the old lists in the adapters.
					  processVisible(false);
				}
			});
			}
		}
	private void processVisible(boolean success) {
		if(!success){
			newsContainer.setVisibility(View.GONE);
			categoryContainer.setVisibility(View.GONE);
			return;
		}
		// For example, 3 articles and 0 columns shows the news pager and hides the category strip.
		newsContainer.setVisibility(articles==null||articles.size()==0?View.GONE:View.VISIBLE);
		categoryContainer.setVisibility(boards==null||boards.size()==0?View.GONE:View.VISIBLE);
	}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.search:
				search();
			default:
				break;
			}
		}
		private class CategroyAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				// Returns a null-safe count, so the list can be bound before any search has run.
				return boards==null?0:boards.size();
			}

			@Override
			public SubItem getItem(int position) {
				// Has no null check; it is reached only through `getView`, which the list calls
				// only when `getCount` is above zero.
				return boards.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final SubItem item = getItem(position);
				final String id=String.valueOf(item.getId());
				ViewHolder holder;
				// A new row is inflated only when no recycled view is offered; its `ViewHolder`
				// rides in the view's tag so rebinding skips `findViewById`.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.horizonlistview_item, null);
					holder.iv = (ImageView) convertView.findViewById(R.id.cat_icon);
					holder.tv = (TextView) convertView.findViewById(R.id.cat_name);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.addbtn);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}
				Glide.with(SearchActivity.this).load(item.getImgUrl()).into(holder.iv);
				holder.tv.setText(item.getName());
				// Only status 1 shows as checked; any other value unchecks.
				if(1 == item.getStatus()) {
					holder.checkBox.setChecked(true);
				}else {
					holder.checkBox.setChecked(false);
				}
				
				// The listener is replaced on every bind, so a recycled row always acts on the
				// item it currently shows.
				holder.checkBox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						MobclickAgent.onEvent(mContext, "addTopic");
						// Status 0 sends "1" and becomes 1; any other status sends "2" and becomes
						// 0. A status of 2, for example, sends "2" and ends at 0.
						saveTopic(id, item.getStatus()==0?"1":"2");
						item.setStatus(item.getStatus()==0?1:0);
					}
				});
				// Fits three items per screen width. A 900-pixel parent gives 300-pixel items; the
				// height of 90 dp is converted to pixels for the device.
				convertView.setLayoutParams(new LayoutParams(parent.getWidth()/3,DesityUtils.dip2px(mContext,90.0f)));
				return convertView;
			}
			class ViewHolder {
				ImageView iv;
				TextView tv;
				CheckBox checkBox;
			}

		}
		
		private class NewsAdapter extends PagerAdapter{

			@Override
			public int getCount() {
				return articles==null?0:articles.size();
			}
			@Override
			public int getItemPosition(Object object) {
				// Every page is rebuilt on notifyDataSetChanged, since a new search changes them all.
				return POSITION_NONE;
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {

				// Each page is inflated fresh, with no recycling. The article row sits inside a
				// margin wrapper, and the wrapper is the page object returned to the pager.
				final ViewGroup convertView = (ViewGroup) LayoutInflater.from(mContext).inflate(
						R.layout.container_margin, null);
				View content = LayoutInflater.from(mContext).inflate(R.layout.article_listview_item, null);
				convertView.addView(content);
				ImageView imageView =(ImageView)convertView.findViewById(R.id.cat_icon);
				TextView tag = (TextView) convertView.findViewById(R.id.cat_name);
				TextView title=(TextView)convertView.findViewById(R.id.title);
				final TextView pubtime=(TextView)convertView.findViewById(R.id.pubtime);
				TextView source=(TextView)convertView.findViewById(R.id.source);
				ImageView shareImg = (ImageView) convertView.findViewById(R.id.share_img);
				final ImageView collectImg=(ImageView)convertView.findViewById(R.id.collect_img);
				final ImageView zanImg = (ImageView) convertView.findViewById(R.id.zan_img);
				final ImageView unzanImg = (ImageView) convertView.findViewById(R.id.unzan_img);
				final ViewGroup mask = (ViewGroup) convertView.findViewById(R.id.share_mask);
				final Article article=articles.get(position);
				// Shows the video marker only when the article has a video URL.
				convertView.findViewById(R.id.flag).setVisibility(TextUtils.isEmpty(article.getVideoUrl())?View.GONE:View.VISIBLE);
				
				 // Only a store value of "1" changes the icon; otherwise the layout's default icon
				 // stays.
				 if("1".equals(article.getStore())) {
					 collectImg.setImageResource(R.drawable.action_saved);
				 }

				 // A pracis of "1" lights the like icon and "2" the dislike icon. Any other value
				 // sets both icons to their dark versions.
				 if("1".equals(article.getPracis())) {
					 zanImg.setImageResource(R.drawable.action_like_active);
				 }else if("2".equals(article.getPracis())){
					 unzanImg.setImageResource(R.drawable.action_dislike_active);
				 }else {
					 zanImg.setImageResource(R.drawable.action_like_dark);
					 unzanImg.setImageResource(R.drawable.action_dislike_dark);
				 }
				
				// Every page starts with its share mask hidden.
				mask.setVisibility(View.GONE);
				String imgUrl = article.getImg();
				Log.e("xk", "imgUrl1:   "+imgUrl);
				Glide.with(SearchActivity.this).load(imgUrl).into(imageView);
				// A null or empty keyword hides the tag view instead of showing blank text.
				if(article.getKeyword()!=null&& !"".equals(article.getKeyword())){
					tag.setText(article.getKeyword());
				}else{
					tag.setVisibility(View.GONE);
				}
				title.setText(article.getTitle());
				// `pubtime` must have at least 10 characters, and its first 10 are read as epoch
				// seconds. For example, "1500000000123" becomes "1500000000", and multiplying by
				// 1000 gives 1500000000000 ms. The second `setText` replaces the first, so the
				// view shows the `Utils.timeAgo` text.
				String time=article.getPubtime();
				time=time.substring(0, 10);
				pubtime.setText(format.format(new Date(Long.parseLong(time) * 1000)));
				pubtime.setText(Utils.timeAgo(Long.parseLong(time) * 1000));
				source.setText(article.getSource());
				// Returning true consumes the long press, so the click listener does not also open
				// the detail screen.
				convertView.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						MobclickAgent.onEvent(mContext, "mask");
						Log.v("debug", "on long click");
						// Because `lal` is shared, the show animation is set again here in case a
						// mask click last left the hide animation on it.
						lal.setAnimation(animationShow);
						mask.setLayoutAnimation(lal);
						mask.setVisibility(View.VISIBLE);
						return true;
					}
				});
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						MobclickAgent.onEvent(mContext, "go NewsDetailActivity");
						Intent intent = new Intent(mContext,NewsDetailCommentActivity.class);
						intent.putExtra("id", article.getNewsid());
						intent.putExtra("url", article.getUrl());
						intent.putExtra("title", article.getTitle());
						intent.putExtra("thumb", article.getImg());
						intent.putExtra("videoUrl", article.getVideoUrl());
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
				});
				
				// Plays the hide animation across the mask's children and hides the mask only when
				// it ends. The listener is set on the shared `animationHide`, so each click
				// replaces the previous one.
				mask.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						animationHide.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								view.setVisibility(View.GONE);
							}
						});
						lal.setAnimation(animationHide);
						((ViewGroup)view).setLayoutAnimation(lal);
						((ViewGroup)view).startLayoutAnimation();
					}
				});
				shareImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						MobclickAgent.onEvent(mContext, "Share");
						Intent intent=new Intent(mContext,ShareActivity.class);
						intent.putExtra("title", article.getTitle());
						intent.putExtra("content", article.getSummary());
						intent.putExtra("contentUrl", article.getUrl());
						intent.putExtra("imageUrl", article.getImg());
						intent.putExtra("id", article.getNewsid());
						mContext.startActivity(intent);
					}
				});
				// Each button gets the opposite icon as well, so a successful vote can dim the
				// other choice; "1" means like and "2" means dislike.
				zanImg.setOnClickListener(new LikeOrDisLikeClickListener(zanImg, unzanImg, article, "1"));
				unzanImg.setOnClickListener(new LikeOrDisLikeClickListener(unzanImg, zanImg, article, "2"));
				collectImg.setOnClickListener(new CollectClickListener(collectImg, article));
				// The position tag is what `onPageSelected` looks up.
				convertView.setTag(position);
				container.addView(convertView);
				return convertView;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes exactly the view that `instantiateItem` added and returned as the page
				// object.
				container.removeView((View)object);
			}
		}
		/**
		 * Sends a like or dislike for one article. `iv` is the tapped icon and `closeiv` the
		 * opposite one; both are updated only after the server reports success.
		 */
		private class LikeOrDisLikeClickListener implements OnClickListener{
			private ImageView iv;
			private Article article;
			private String type;
			private ImageView closeiv;
			public LikeOrDisLikeClickListener(ImageView iv,ImageView closeiv,Article article,String type){
				this.iv = iv;
				this.article = article;
				this.type = type;
				this.closeiv = closeiv;
			}
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext, "collect");
				// Loaded on each click so this icon's animation is its own and not shared with
				// other pages.
				final Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.alpha_rorate_show_collect);
				HttpRequest.likeOrDislike(mContext, "处理中...", article.getNewsid(),type,
						new HttpRequestCallback<BaseVo>() {
							@Override
							public void onFailure(String message) {
							}
							
							@Override
							public void onSuccess(BaseVo basevo) {
								// A null message counts as failure and shows the fixed failure
								// string. Otherwise a success value of "1" applies the vote, and
								// any other value only shows the server's message.
								if(basevo.getVariables().getMsg() == null){
									ToastUtil.showToastCenter(mContext, R.string.collect_failure);
								}else {
									if("1".equals(basevo.getVariables().getSuccess())){
										ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
										if("1".equals(type)){
											iv.setImageResource(R.drawable.action_like_active);
											closeiv.setImageResource(R.drawable.action_dislike_dark);
											// Writes the new state into this page's article, so a
											// page re-instantiated for it shows the same icon.
											article.setPracis("1");
										}else{
											iv.setImageResource(R.drawable.action_dislike_active);
											closeiv.setImageResource(R.drawable.action_like_dark);
											article.setPracis("2");
										}
										// Plays only on the tapped icon, after both icons and the
										// article's pracis are updated.
										iv.startAnimation(animation);
									}else {
										if(TextUtils.isEmpty(basevo.getVariables().getMsg())){
											ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
										}else {
											ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
										}
									}
		
								}
							}
						});
			}
		}
		/**
		 * Toggles whether an article is collected. The request flag comes from the store value at
		 * tap time: "0" sends "1", and anything else sends "2".
		 */
		private class CollectClickListener implements OnClickListener{
			private ImageView collectImg;
			/**
			 * Kept in a field and reset on each click before the request is built.
			 */
			private String collectFlag;
			private Article article;
			public CollectClickListener(ImageView collectImg,Article article){
				this.collectImg = collectImg;
				this.article = article;
			}
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext, "collect");
				if("0".equals(article.getStore())){
					collectFlag = "1";
				} else {
					collectFlag = "2";
				}
				final Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.alpha_rorate_show_collect);
				HttpRequest.collect(mContext, "", article.getNewsid(), collectFlag, new HttpRequestCallback<BaseVo>() {
					
					@Override
					public void onFailure(String message) {
						
					}
					
					@Override
					public void onSuccess(BaseVo basevo) {
						if(basevo.getVariables().getMsg() == null){
							ToastUtil.showToastCenter(mContext, R.string.collect_failure);
						}else {
							if("1".equals(basevo.getVariables().getSuccess())){
								ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
								Log.e("", "---store---"+article.getStore());
								// The current store value is read again when the response arrives,
								// not the flag that was sent, so the flip is based on the
								// article's state at that moment.
								if("0".equals(article.getStore())){
									article.setStore("1");
									collectImg.setImageResource(R.drawable.action_saved);
								} else {
									article.setStore("0");
									collectImg.setImageResource(R.drawable.action_save_dark);
								}
								collectImg.startAnimation(animation);
							}else {
								if(TextUtils.isEmpty(basevo.getVariables().getMsg())){
									ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
								}else {
									ToastUtil.showToastCenter(mContext, basevo.getVariables().getMsg());
								}
							}
						}
					}
				});
			}
		}
}
