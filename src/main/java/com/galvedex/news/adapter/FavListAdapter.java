/*
 * Shows a list of favourite articles, with an optional leading header row, set by the
 * constructor's flag, that carries a delete-all button. setFavList must be called before the list
 * asks for rows, because getCount reads the list directly. Each article row gets a size-suffixed
 * image URL loaded through Glide, a keyword tag, a relative time and a source. A tap on the row
 * opens NewsDetailCommentActivity. A tap on the row's delete button removes the item through
 * FavListActivity.instance and then sends a request to the server. The delete-all button sends its
 * request first and changes the activity only when the server reports success.
 */
package com.galvedex.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.FavListActivity;
import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.util.DesityUtils;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.BaseVo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FavListAdapter extends BaseAdapter {
	private List<Article> favList;
	/**
	 * When true, row 0 is the header and every article sits one row lower than its index in
	 * favList.
	 */
	private boolean flag;
	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount, which is
	 * 2.
	 */
	private static int FIRST_VIEW = 0;
	private static int OTHER = 1;
	private Context mContext;
	private SimpleDateFormat format;
	public FavListAdapter(Context context, boolean flag) {
		mContext = context;
		this.flag = flag;
		format = new SimpleDateFormat("MM/dd",
				Locale.CHINA);
	}

	@Override
	public int getCount() {
		// The header adds one row, so 5 articles with flag set give 6 rows.
		return favList.size() + (flag ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return favList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be the header, and only when flag is set.
		if (position == 0 && flag)
			return FIRST_VIEW;
		return OTHER;
	}

	private View CreateFirstView(int position, View convertView, ViewGroup parent) {

		// The header is inflated fresh on every call and convertView is not reused for it.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fav_first, null);
		Button delBtn = (Button) view.findViewById(R.id.deleteall);
		delBtn.setOnClickListener(new DelAllFavOnClickListener());
		// The header takes half the parent's current height, so a 1000px list gives a 500px
		// header.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()/2));
		return view;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("position", position + " position");
		int type = getItemViewType(position);
		return type == FIRST_VIEW ? CreateFirstView(position, convertView, parent)
				: CreateOther(position, convertView, parent);
	}

	private View CreateOther(int position, View convertView, ViewGroup parent) {
		int height = parent.getHeight();
		int width = parent.getWidth();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.article_listview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.cat_icon);
			holder.catname = (TextView) convertView
					.findViewById(R.id.cat_name);
			holder.delete = convertView.findViewById(R.id.delete);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.date = (TextView) convertView.findViewById(R.id.pubtime);
			holder.background = convertView.findViewById(R.id.background);
			holder.flag =  convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The delete control is made visible on every bind, so a recycled row always shows it.
		holder.delete.setVisibility(View.VISIBLE);
		// With an even count or a header, the image gets (parent height minus 4dp in px) / 2. For
		// example, a 1000px parent at 3x density gives (1000 - 12) / 2 = 494px, and height becomes
		// 500 for the URL. Otherwise the image takes the full parent height.
		if (favList.size() % 2 == 0 || flag) {
			height = parent.getHeight();
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					(height - DesityUtils.dip2px(mContext, 4)) / 2);
			height = height / 2;
		} else {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		}
		holder.iv.setLayoutParams(lp);
		// Header rows shift positions by one: with flag set, position 3 reads favList index 2.
		final Article article = favList.get(position - (flag ? 1 : 0));

		// 视频特殊角标显示
		if(TextUtils.isEmpty(article.getVideoUrl())){
			holder.flag.setVisibility(View.GONE);
		}else{
			holder.flag.setVisibility(View.VISIBLE);
		}
		String imgurl = article.getImg();
		if (null != imgurl) {
			// The URL must contain a '.'. Width and height go in before the extension, so
			// ".../a.jpg" at 720x500 becomes ".../a_720_500.jpg".
			String imghz = imgurl.substring(imgurl.lastIndexOf("."), imgurl.length());
			String imghead = imgurl.substring(0,imgurl.lastIndexOf("."));
			imgurl = imghead + "_" + width + "_" + height;
			imgurl += imghz;

		}
		Glide.with(mContext).load(imgurl).into(holder.iv);
		if (null != article.getKeyword()) {
			holder.catname.setVisibility(View.VISIBLE);
			holder.catname.setText(article.getKeyword());
		} else {
			holder.catname.setVisibility(View.GONE);
		}

		holder.title.setText(article.getTitle());
		// The first 10 characters of pubtime are read as epoch seconds and multiplied by 1000 for
		// milliseconds.
		String time = article.getPubtime().substring(0, 10);
		holder.date.setText(format.format(new Date(Long.parseLong(time)*1000)));
		// This relative time from Utils.timeAgo replaces the month/day text set one line above, so
		// it is what the row shows.
		holder.date.setText(Utils.timeAgo(Long.parseLong(time)*1000));
		holder.source.setText(article.getSource());
		// A new listener is set on each bind, so a recycled row opens the article it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						NewsDetailCommentActivity.class);
				intent.putExtra("id", article.getNewsid());
				intent.putExtra("url", article.getUrl());
				intent.putExtra("thumb", article.getImg());
				intent.putExtra("videoUrl",article.getVideoUrl());
				// mContext must be an Activity, because the transition call below casts it.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.alpha_in, R.anim.alpha_out);
			}
		});
		holder.delete
				.setOnClickListener(new DelFavClickListener(mContext, article));
		return convertView;
	}

	public void setFavList(List<Article> favList) {
		this.favList = favList;
	}

	/**
	 * Rebuilt in every CreateOther call and shared by all rows, so it only holds the latest row's
	 * size.
	 */
	private FrameLayout.LayoutParams lp;

	/**
	 * Caches the row's child views and is stored as the row's tag, so a recycled row skips the
	 * lookups.
	 */
	class ViewHolder {
		TextView title;
		ImageView iv;
		TextView catname;
		TextView source;
		TextView date;
		View delete;
		View background;
		View flag;
	}

	/**
	 * Removes a single favourite locally first, then tells the server. onFailure only shows a
	 * toast, so the local removal stays even if the request fails.
	 */
	private class DelFavClickListener implements View.OnClickListener {
		private Article artile;
		private Context mContext;

		public DelFavClickListener(Context context, Article artile) {
			this.mContext = context;
			this.artile = artile;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "cancel collect");
			FavListActivity.instance.delete(artile);
			HttpRequest.collect(mContext, "", artile.getNewsid(), "2",
					new HttpRequestCallback<BaseVo>() {

						@Override
						public void onSuccess(BaseVo basevo) {
							// A null message shows the failure string; any other response shows
							// the server's message as it is.
							if (null == basevo.getVariables().getMsg()) {
								ToastUtil.showToastCenter(mContext,
										R.string.delete_failure);
							} else {
								if ("1".equals(basevo.getVariables()
										.getSuccess())) {
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());

								} else if (!TextUtils.isEmpty(basevo
										.getVariables().getMsg())) {
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());
								} else {
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());
								}
							}

						}

						@Override
						public void onFailure(String message) {
							ToastUtil.showToastCenter(mContext, R.string.delete_failure);
						}
					});
		}

	}

	/**
	 * Sends the request first; the activity and the list change only after a success reply.
	 */
	private class DelAllFavOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "delStore");
			HttpRequest.delStore(mContext, "处理中....",
					new HttpRequestCallback<BaseVo>() {

						@Override
						public void onSuccess(BaseVo basevo) {
							if (null == basevo.getVariables().getMsg()) {
								ToastUtil.showToastCenter(mContext,
										R.string.collect_failure);
							} else {
								// Only a success value of "1" updates the activity and the list;
								// other replies just show the message.
								if ("1".equals(basevo.getVariables()
										.getSuccess())) {
									FavListActivity.instance.show();
									notifyDataSetChanged();
									FavListActivity.instance.delete(null);
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());

								} else if (!TextUtils.isEmpty(basevo
										.getVariables().getMsg())) {
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());
								} else {
									ToastUtil.showToastCenter(mContext,
											basevo.getVariables().getMsg());
								}
							}

						}

						// A failed request changes nothing and shows no message.
						public void onFailure(String message) {
						}
					});
		}

	}

}
