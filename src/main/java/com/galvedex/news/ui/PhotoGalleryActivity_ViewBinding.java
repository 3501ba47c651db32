/*
 * Looks up the pager and caption views by id in the source view and stores them in the activity's
 * fields. Unbind nulls them and the target, so a second unbind throws.
 */
package com.galvedex.news.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.widget.PhotoViewPager;

/**
 * Binds PhotoGalleryActivity's pager and caption into its fields and clears them again on unbind.
 */
public class PhotoGalleryActivity_ViewBinding<T extends PhotoGalleryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhotoGalleryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, with
        // the description string naming the field in the error.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", PhotoViewPager.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewpager = null;
        target.tv_desc = null;

        this.target = null;
    }
}
