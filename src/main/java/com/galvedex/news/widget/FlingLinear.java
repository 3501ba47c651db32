/*
 * LinearLayout that logs each stage of touch handling (dispatch, intercept, touch) under the
 * "flinglinear" tag while leaving the handling to LinearLayout and its children.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FlingLinear extends LinearLayout 
{
public FlingLinear(Context context, AttributeSet attrs)
{
	super(context, attrs);
}

@Override
public boolean onInterceptTouchEvent(MotionEvent ev)
{
	Log.v("flinglinear", "oninter");
	// Returning false never steals a gesture from the children, so this layout only gets events
	// they leave unconsumed.
	return false;
}

@Override
public boolean onTouchEvent(MotionEvent ev)
{
	Log.v("flinglinear", "ontouch");
	return super.onTouchEvent(ev);
}

@Override
public boolean dispatchTouchEvent(MotionEvent ev)
{
	Log.v("flinglinear", "dispatch");
	switch (ev.getAction())
	{
	case MotionEvent.ACTION_DOWN:
		break;
	
	case MotionEvent.ACTION_UP:
		break;
		
	case MotionEvent.ACTION_MOVE:
		break;
	}
	return super.dispatchTouchEvent(ev);
}

}
