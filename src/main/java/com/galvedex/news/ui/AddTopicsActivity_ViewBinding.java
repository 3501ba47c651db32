/*
 * Butter Knife binding for AddTopicsActivity. The constructor looks up four views in the source
 * view and stores them in the activity's fields, with the topic list bound as a ListView. unbind
 * nulls those fields and drops the target, after which this binding cannot be used again.
 */
package com.galvedex.news.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Binds AddTopicsActivity's views into its fields and clears them again on unbind.
 */
public class AddTopicsActivity_ViewBinding<T extends AddTopicsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddTopicsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the view is missing or has a different type.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.topicListview = Utils.findRequiredViewAsType(source, R.id.topiclistview, "field 'topicListview'", ListView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ShimmerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // @CallSuper means any subclass that overrides unbind must call this method.
        T target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the views, so the activity no longer holds them after
        // unbinding.
        target.btnBack = null;
        target.btnSave = null;
        target.topicListview = null;
        target.tip = null;

        // A null target marks the binding as cleared for the check above.
        this.target = null;
    }
}
