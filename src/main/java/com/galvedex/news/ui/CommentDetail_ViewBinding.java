/*
 * Binds the recyclerView view to CommentDetail.listview after the base title bindings. unbind
 * clears that field after the base unbind has run.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class CommentDetail_ViewBinding<T extends CommentDetail> extends BaseTitleActivity_ViewBinding<T> {
    @UiThread
    public CommentDetail_ViewBinding(T target, View source) {
        super(target, source);

        // ButterKnife's findRequiredViewAsType throws if the view is missing or of another type,
        // so binding fails at creation and not on first use.
        target.listview = Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'listview'", EasyRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.listview = null;
    }
}
