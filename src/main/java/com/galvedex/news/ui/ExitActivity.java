/*
 * Confirms logout as a screen of its own. Touches that no view consumes, here those outside the
 * clickable exit_layout, close it with a fade. no closes it the same way, while sure logs the user
 * out, broadcasts the change and returns RESULT_OK to the caller. no and sure take a View, the
 * shape of click handlers named in a layout.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvedex.news.AppApplication;
import com.galvedex.news.R;

import org.simple.eventbus.EventBus;

public class ExitActivity extends Activity {

    private LinearLayout layout;
    private MyDialog dialog; // 定义Dialog对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_topic_dialog);
        dialog = new MyDialog(this);
        layout = (LinearLayout) findViewById(R.id.exit_layout);// 获得xml文件中定义的控件

        // This listener consumes clicks inside the layout, so only touches outside it reach
        // onTouchEvent and close the screen. Inside the layout the user just gets a hint.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first touch event that no view consumes closes the screen, and returning true marks the
     * event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
        return true;
    }

    public void no(View v) {
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    /**
     * Logout happens first, then the "login" tag receives false on the default EventBus. The
     * result carrying exit=true is set before finish so the calling activity receives it, and
     * AppApplication.isIndexRefresh is raised.
     */
    public void sure(View v) {
        ((AppApplication) getApplicationContext()).logout();
        EventBus.getDefault().post(false, "login");
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setResult(Activity.RESULT_OK, getIntent().putExtra("exit", true));
        AppApplication.isIndexRefresh = true;
        finish();
    }

    class MyDialog extends AlertDialog {

        protected MyDialog(Context context) {
            super(context);
        }
    }
}
