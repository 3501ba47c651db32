/*
 * Binds the title bar of a BaseTitleActivity. The constructor stores the target, sets its title
 * and icon fields and routes the icon's clicks to back(View). unbind undoes each step and then
 * nulls the target. Subclass bindings call this constructor first and this unbind from their own.
 */
package com.galvedex.news.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvedex.news.R;

/**
 * Binds BaseTitleActivity's title bar (title text and back icon); the subclasses' bindings extend
 * this one.
 */
public class BaseTitleActivity_ViewBinding<T extends BaseTitleActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks a binding already cleared.
     */
    protected T target;

    /**
     * Kept so unbind can detach the click listener after target.icon is nulled.
     */
    private View viewIcon;

    @UiThread
    public BaseTitleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Found once as a plain View, so the same view fills icon and receives the listener.
        view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'back'");
        target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
        viewIcon = view;
        // The anonymous listener captures target and forwards each accepted click to back(View).
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of working on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.icon = null;

        // Removing the listener drops the view's reference to the captured target.
        viewIcon.setOnClickListener(null);
        viewIcon = null;

        this.target = null;
    }
}
