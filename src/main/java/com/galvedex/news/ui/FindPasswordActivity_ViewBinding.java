/*
 * Looks up the find-password form's username and phone inputs and its submit button after the base
 * class has bound the title bar. It keeps the button so unbind can clear it again. Unbind lets the
 * base class clear its part first, then nulls these fields and detaches the listener.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;

/**
 * Binds FindPasswordActivity's form on top of the base class bindings and routes clicks on the
 * submit button to submit().
 */
public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> extends BaseTitleActivity_ViewBinding<T> {
    private View viewSubmit;

    @UiThread
    public FindPasswordActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        // The button is both a field and the @OnClick target.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        // Kept because unbind nulls target.submit but still needs this view to remove its
        // listener.
        viewSubmit = view;
        // The debouncing listener drops rapid repeat clicks, so one double tap runs submit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.username = null;
        target.phone = null;
        target.submit = null;

        // The anonymous listener holds the target, so detaching it lets the activity go.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
