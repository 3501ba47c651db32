/*
 * Status overlay that shows one line of text for a list's loading state: no connection, loading,
 * no data, or finished. The constructor reads the four texts from LoadView XML attributes and then
 * inflates R.layout.loadview as the first child. setState swaps the text and shows the container,
 * or hides it for OVER.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvedex.news.R;

public class LoadView extends FrameLayout
{
	public enum State
	{
		DISCONNECT, LOADING, OVER,NODATA
	}

	/**
	 * These defaults are replaced in initAttr; an attribute left out of the XML leaves the text
	 * null, since TypedArray.getString returns null for it.
	 */
	private String disconnect = "无网络连接";
	private String loading = "加载中";
	private String over= "加载完成";
	private String nodata="无数据";
	/**
	 * Starts null, so the first setState call always updates the view.
	 */
	private State state;
	private TextView content;
	private View container;

	public LoadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttr(attrs);
		addInternalView();
	}
	public String getNodata()
	{
		return nodata;
	}

	public void setNodata(String nodata)
	{
		this.nodata = nodata;
	}
	public String getDisconnect()
	{
		return disconnect;
	}

	public void setDisconnect(String disconnect)
	{
		this.disconnect = disconnect;
	}

	public String getLoading()
	{
		return loading;
	}

	public void setLoading(String loading)
	{
		this.loading = loading;
	}

	public String getOver()
	{
		return over;
	}

	public void setOver(String over)
	{
		this.over = over;
	}

	public State getState()
	{
		return state;
	}

	public void setState(State state)
	{
		// Setting the current state again does nothing, so a text changed through a setter only
		// shows after the state changes.
		if (this.state != state)
		{
			container.setVisibility(View.VISIBLE);
			switch (state)
			{
			case DISCONNECT:
				content.setText(disconnect);
				break;
			case LOADING:
				content.setText(loading);
				break;
			case NODATA:
				content.setText(nodata);
				break;
			case OVER:
				content.setText(over);
				// OVER sets its text but then hides the whole container.
				container.setVisibility(View.GONE);
				break;
			}
			this.state = state;
		}
	}

	private void initAttr(AttributeSet attrs)
	{
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.LoadView);
		setBackgroundResource(R.color.white);
		nodata = t.getString(R.styleable.LoadView_lvText3Nodata);
		disconnect = t.getString(R.styleable.LoadView_lvText1Disconnect);
		loading = t.getString(R.styleable.LoadView_lvText0Loading);
		over = t.getString(R.styleable.LoadView_lvText2Over);
		// recycle hands the TypedArray back; it must not be read after this.
		t.recycle();
	}

	private void addInternalView()
	{
		Log.v("debug", "addinternal");
		// Inflated with a null parent, so the layout root's own layout params are dropped and
		// addView applies defaults; index 0 keeps it first in child order.
		container = LayoutInflater.from(getContext()).inflate(R.layout.loadview, null);
		content = (TextView) container.findViewById(R.id.content);
		addView(container, 0);
	}
}
