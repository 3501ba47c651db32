package com.galvedex.news.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Template base for the plain screens: inflates the layout named by the subclass, binds its
 * annotated views and then lets it set itself up in initViewsAndEvents().
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar, only where the platform has it.
        if (isApplyKitKatTranslucency() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(getContentViewLayoutID());
        // Subclasses use their bound views right after super.onCreate returns.
        ButterKnife.bind(this);
        mContext = this;
        initViewsAndEvents();
    }

    /**
     * Click handler of the back buttons in the layouts.
     */
    public void back(View v) {
        finish();
    }

    /**
     * @return the layout inflated as the content view
     */
    protected abstract int getContentViewLayoutID();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean isApplyKitKatTranslucency();

    /**
     * Called once the content view is set and bound.
     */
    protected abstract void initViewsAndEvents();
}
