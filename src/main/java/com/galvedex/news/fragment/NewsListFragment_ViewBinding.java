/*
 * Copies four views found under the fragment's root view into the fragment's fields, and clears
 * them again on unbind. Utils.findRequiredViewAsType looks each one up by resource id and fails,
 * naming the quoted field, when a view is absent or of another type. unbind nulls those same four
 * fields before it drops the target.
 */
package com.galvedex.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.widget.BGARefreshLayout;
import com.galvedex.news.widget.PowerfulRecyclerView;
import com.galvedex.news.widget.TipView;

public class NewsListFragment_ViewBinding<T extends NewsListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TipView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRvNews'", PowerfulRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipView = null;
    target.mRefreshLayout = null;
    target.mFlContent = null;
    target.mRvNews = null;

    // With target cleared, a second unbind fails the null check above instead of running twice.
    this.target = null;
  }
}
