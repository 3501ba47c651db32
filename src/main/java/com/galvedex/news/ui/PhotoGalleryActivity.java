/*
 * Shows an article's pictures as swipeable pages under a caption giving the page number, the page
 * count and the picture title, and lets the user comment on, share or favorite the article.
 * onCreate reads the intent extras and builds one PhotoGalleryFragment per picture. It hands that
 * list to the pager and captions the starting page, and each later page change recaptions it. A
 * PhotoGalleryEvent fades the caption in or out. The favorite button sends a collect request and,
 * on success, flips the article's store flag and its icon.
 */
package com.galvedex.news.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvedex.news.R;
import com.galvedex.news.adapter.PhotoPagerAdapter;
import com.galvedex.news.fragment.PhotoGalleryFragment;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.util.PhotoGalleryEvent;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.login.ArticlePhotoDetail;
import com.galvedex.news.widget.PhotoViewPager;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PhotoGalleryActivity extends AppCompatActivity {

	@BindView(R.id.viewpager)
	PhotoViewPager mViewpager;
	@BindView(R.id.tv_desc)
	TextView tv_desc;
	/**
	 * Pages in picture order. Both the pager adapter and the caption's total count read this list,
	 * so it must be filled before initViewPager runs.
	 */
	private List<PhotoGalleryFragment> mPhotoDetailFragmentList = new ArrayList<>();

	/**
	 * Index of the page to open first, taken from the "which" extra, or 0 when that extra is
	 * absent.
	 */
	private int which;

	private String articleId;
	private ArticlePhotoDetail articlePhotoDetail;
	private String title;
	private String channelId;
	private String donate_url;
	private Long topiId;
	private String topicSourceId;
	private Article article;

	private CyanSdk cyanSdk;

	/**
	 * Toggles the caption. A shown caption fades from 0.9 to 0.5 alpha and only becomes GONE after
	 * that. A hidden caption is made VISIBLE first so that its fade from 0.5 to 0.9 can be seen.
	 */
	public void onEventMainThread(PhotoGalleryEvent eventCenter) {
		if (tv_desc.getVisibility() == View.VISIBLE) {
			startAnimation(View.GONE, 0.9f, 0.5f);
		} else {
			tv_desc.setVisibility(View.VISIBLE);
			startAnimation(View.VISIBLE, 0.5f, 0.9f);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		EventBus.getDefault().register(this);
		// Binding comes before any use of tv_desc or mViewpager below.
		ButterKnife.bind(this);
        // Intent data is read first because createFragment needs articlePhotoDetail and
        // setPhotoDetailTitle needs which, and both are set here.
        initIntentData();
		createFragment(articlePhotoDetail);
		initViewPager();
		setPhotoDetailTitle(which);
	}

	private void initIntentData() {
		channelId = getIntent().getStringExtra("article_channelid");
		articleId = getIntent().getStringExtra("article_id");
		article = (Article) getIntent().getSerializableExtra("article");
		articlePhotoDetail = getIntent().getParcelableExtra("photo_detail");
		title = (String) (Object) getIntent().getParcelableExtra("article_title");
		which = getIntent().getIntExtra("which",0);
	}

	private void createFragment(ArticlePhotoDetail newsPhotoDetail) {
		// Clearing first means a rebuild never appends to old pages. With no detail or no picture
		// list, the list stays empty and the pager shows nothing.
		mPhotoDetailFragmentList.clear();
		if (newsPhotoDetail == null
				|| newsPhotoDetail.getPictures() == null) {
			return;
		}
		PhotoGalleryFragment fragment;
		for (ArticlePhotoDetail.Picture picture : newsPhotoDetail.getPictures()) {
			fragment = new PhotoGalleryFragment();
			Bundle bundle = new Bundle();
			// Each fragment receives only its own picture's image source, through its arguments.
			bundle.putString("photo_detail_imgsrc", picture.getImgSrc());
			fragment.setArguments(bundle);
			mPhotoDetailFragmentList.add(fragment);
		}
	}

	private void initViewPager() {
		PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoDetailFragmentList);
		mViewpager.setAdapter(photoPagerAdapter);
		// The pager jumps to the requested page before the listener is added, so onPageSelected
		// does not fire for it and onCreate sets the first caption.
		mViewpager.setCurrentItem(which);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setPhotoDetailTitle(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Builds the caption from the 1-based page number, the page count and the picture title,
	 * showing a null title as empty. For example, position 2 with 5 pictures passes 3 and 5.
	 */
	public void setPhotoDetailTitle(int position) {
		String title = getTitle(position);
		tv_desc.setText(getString(R.string.photo_detail_title,
				position + 1, mPhotoDetailFragmentList.size(),
				TextUtils.isEmpty(title) ? "" : title));
	}

	private String getTitle(int position) {
		// Only a null picture title falls back to the article title. An empty one is kept. Without
		// pictures there is no title.
		if (articlePhotoDetail == null || articlePhotoDetail.getPictures() == null) {
			return null;
		}
		String mTitle = articlePhotoDetail.getPictures().get(position).getTitle();
		if (mTitle == null) {
			mTitle = articlePhotoDetail.getTitle();
		}
		return mTitle;
	}

	/**
	 * Fades tv_desc over 200 ms and applies endState only when the fade ends, so a caption that is
	 * being hidden stays on screen until its fade finishes.
	 */
	private void startAnimation(final int endState, float fromAlpha, float toAlpha) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(tv_desc, "alpha", fromAlpha, toAlpha)
				.setDuration(200);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				tv_desc.setVisibility(endState);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		animator.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	public void comment(View v) {
		CyanSdk.getInstance(this).viewComment(articleId, title, PhotoGalleryActivity.this);
	}

	public void commentList(View v) {
		CyanSdk.getInstance(this).viewComment(articleId, title, PhotoGalleryActivity.this);
	}

	public void share(View v) {
		// Sharing needs the Article extra. Without it the tap does nothing.
		if (article != null) {
			Intent intent = new Intent(PhotoGalleryActivity.this, ShareActivity.class);
			intent.putExtra("title", article.getTitle());
			intent.putExtra("content", article.getSummary());
			intent.putExtra("contentUrl", article.getUrl());
			intent.putExtra("imageUrl", article.getImg());
			startActivity(intent);
		}
	}

	public void fav (final View v) {
		if (article != null) {
			String store;
			// A store flag of "0" sends "1" in the request, and any other value sends "2".
			if ("0".equals(article.getStore())) {
				store = "1";
			} else {
				store = "2";
			}
			HttpRequest.collect(PhotoGalleryActivity.this, "",  articleId,
					store, new HttpRequestCallback<BaseVo>() {
						@Override
						public void onSuccess(BaseVo basevo) {
							// A missing message counts as a failure before the success flag is
							// even checked.
							if (basevo.getVariables().getMsg() == null) {
								ToastUtil.showToastCenter(PhotoGalleryActivity.this, R.string.collect_failure);
								return;
							}
							if ("1".equals(basevo.getVariables().getSuccess()))
							{
								ToastUtil.showToastCenter(PhotoGalleryActivity.this, basevo.getVariables().getMsg());
								Log.e("", "---store---" + article.getStore());
								// On success the local flag flips between "0" and "1" and the
								// tapped view, cast to ImageView, gets the matching icon. The next
								// tap therefore sends the opposite request.
								if ("0".equals(article.getStore()))							{
									article.setStore("1");
									((ImageView)v).setImageResource(R.drawable.fav_grey_selected);
								} else {
									article.setStore("0");
									((ImageView)v).setImageResource(R.drawable.fav_grey_normal);
								}
							} else if (TextUtils.isEmpty(basevo.getVariables().getMsg())) {
								// A reply that is not a success shows the server message, or the
								// generic failure text when that message is empty.
								ToastUtil.showToastCenter(PhotoGalleryActivity.this, R.string.collect_failure);
							} else {
								ToastUtil.showToastCenter(PhotoGalleryActivity.this, basevo.getVariables().getMsg());
							}
						}

						@Override
						public void onFailure(String msg) {
						}
					});
		}
	}
}
