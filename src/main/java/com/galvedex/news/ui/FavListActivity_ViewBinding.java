/*
 * Binds FavListActivity's view fields from the source view by id. pager, btnBack and topBar are
 * looked up with their expected types, and container as a plain View. ButterKnife's findRequired
 * helpers throw when an id is missing. unbind clears the four fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.galvedex.news.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvedex.news.R;

public class FavListActivity_ViewBinding<T extends FavListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.favpager, "field 'pager'", ViewPager.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of silently setting already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.btnBack = null;
    target.topBar = null;
    target.container = null;

    this.target = null;
  }
}
