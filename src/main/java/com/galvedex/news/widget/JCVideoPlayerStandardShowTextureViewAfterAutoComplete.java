/*
 * Video player built on JCVideoPlayerStandard that, when playback completes, hides the player
 * controls and shows a mask with share and reset buttons. init looks up those views after
 * super.init and routes the button clicks to this class's onClick. A share tap goes to an optional
 * ShareVideoListener, and a reset tap hides the mask and clicks the start button.
 * setUiWitStateAndScreen lays the completion overlay over the visibility the base class has just
 * set.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvedex.news.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JCVideoPlayerStandardShowTextureViewAfterAutoComplete extends JCVideoPlayerStandard
{
	private View reset, shareButton;
	private View mask;

	public JCVideoPlayerStandardShowTextureViewAfterAutoComplete(Context context)
	{
		super(context);
	}

	public JCVideoPlayerStandardShowTextureViewAfterAutoComplete(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void init(Context context)
	{
		super.init(context);
		shareButton = findViewById(R.id.share_video);
		mask = findViewById(R.id.mask);
		reset = findViewById(R.id.reset);
		// Registering this as the listener sends both buttons through the onClick override below.
		reset.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Swallow clicks so the player underneath the mask does not react
		mask.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.video_share;
	}

	@Override
	public void onClick(View v)
	{
		// super.onClick runs first so the base player handles its own controls before the share
		// and reset checks.
		super.onClick(v);
		if (v.getId() == R.id.share_video && listener != null)
		{
			listener.onShare();
		}
		if (v.getId() == R.id.reset)
		{
			mask.setVisibility(View.GONE);
			startButton.performClick();
		}
	}

	private ShareVideoListener listener;

	public interface ShareVideoListener
	{
		void onShare();
	}

	public ShareVideoListener getListener()
	{
		return listener;
	}

	public void setListener(ShareVideoListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setUiWitStateAndScreen(int state)
	{
		super.setUiWitStateAndScreen(state);
		// Runs after super so it overrides the base visibility: while the mask shows, the start
		// button stays hidden.
		if (mask.getVisibility() == View.VISIBLE)
			startButton.setVisibility(GONE);
		if (state == CURRENT_STATE_AUTO_COMPLETE)
		{
			thumbImageView.setVisibility(View.GONE);
			mask.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.INVISIBLE);
			topContainer.setVisibility(View.INVISIBLE);
			startButton.setVisibility(View.INVISIBLE);
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClickUiToggle()
	{
		super.onClickUiToggle();
		// Re-hides the thumbnail after the base toggle once playback has completed, matching the
		// overlay set in setUiWitStateAndScreen.
		if (currentState == CURRENT_STATE_AUTO_COMPLETE)
		{
			thumbImageView.setVisibility(View.GONE);
		}
	}
}
