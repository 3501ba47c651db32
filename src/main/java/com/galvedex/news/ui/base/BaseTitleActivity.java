package com.galvedex.news.ui.base;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvedex.news.R;

/**
 * Base of the screens with the common title bar: a back icon, which calls back(View), and a title
 * text, which shows what is passed to setTitle. Every subclass layout holds both views.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    // Bound with a click listener that calls back(View).
    @BindView(R.id.icon)
    ImageView icon;

    /**
     * Shows the text in the title bar as well.
     */
    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        if (title != null)
            title.setText(text);
    }
}
