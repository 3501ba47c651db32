/*
 * Shows the welcome layout and, on a tap of its start view, opens MainActivity and finishes
 * itself.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvedex.news.R;

/**
 * First-run welcome screen, shown once after the splash; its button opens the main screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing takes this screen off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
    }
}
