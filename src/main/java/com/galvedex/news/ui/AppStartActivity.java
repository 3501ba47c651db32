/*
 * Full-screen splash screen that runs three things from onCreate: an ad request, a prefetch of
 * index board data into the "haokan_index" ACache entry, and a countdown. The count runnable
 * reposts itself every second to update the skip label. skipRunnable fires after 3000 ms, or at
 * once when the label is tapped, and opens WelcomeActivity on the first launch or MainActivity
 * afterwards. When the ad answer has status "1", the label is shown and the ad image is sized and
 * loaded; otherwise the label is hidden. onDestroy removes both runnables and ends the ad request.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.BaseAppActivity;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.IndexData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页
 */

public class AppStartActivity extends BaseAppActivity {
    /**
     * The ad image and the tappable countdown label, looked up in onCreate after the layout is
     * set.
     */
    ImageView ad;
    TextView countdown;

    /**
     * The 3000 ms timer or a tap on the countdown runs this; a tap first removes the timer.
     */
    Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = start();
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        }
    };

    /**
     * Starts at 3 and drops by one on each run of count, so the label reads 3s, 2s and 1s at 0,
     * 1000 and 2000 ms.
     */
    int tick = 3;
    Runnable count = new Runnable() {
        @Override
        public void run() {
            countdown.setText("点击跳过" + tick + "s");
            tick--;
            // Reposts itself with no stopping condition, so it keeps running until onDestroy
            // removes it.
            handler.postDelayed(count, 1000);

        }
    };
    /**
     * Created in decide at the end of onCreate. The countdown tap listener uses it, but a tap can
     * only arrive after onCreate has returned and the handler exists.
     */
    Handler handler = null;
    /**
     * The ad request, ended in onDestroy so that a late answer touches no destroyed screen.
     */
    Subscription adSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_appstart);
        ad = (ImageView) findViewById(R.id.ad);
        countdown = (TextView) findViewById(R.id.countdown);
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the splash has moved on, a late tap opens nothing more.
                if (!isFinishing()) {
                    // Any pending timed run is removed first, so navigation happens once rather
                    // than from both the tap and the timer.
                    handler.removeCallbacks(skipRunnable);
                    handler.post(skipRunnable);
                }
            }
        });
        // The ad and board requests are started before the timer. The timer does not wait for
        // either, and navigation happens even if both are still pending.
        getAd();
        loadIndexSubBoardData();
        decide();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is not passed to the base class handling here; the splash just
                // returns false.
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private void decide() {
        handler = new Handler();
        handler.post(count);
        // The countdown starts now, and navigation follows 3000 ms later unless a tap comes first.
        handler.postDelayed(skipRunnable, 3000);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 跳转到其它页面
     */
    private Intent start() {

        // "first" is written false with a synchronous commit as soon as the welcome screen is
        // chosen, so only the very first launch goes there.
        SharedPreferences sp = this.getSharedPreferences("app_setting", MODE_PRIVATE);
        // A missing key counts as a first launch.
        boolean first = sp.getBoolean("first", true);
        Intent intent = null;
        if (first) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("first", false);
            editor.commit();
            intent = new Intent(this, WelcomeActivity.class);


        } else{
            intent = new Intent(this, MainActivity.class);
        }
        return intent;

    }

    private void getAd() {
        Observable<BaseResult> result = RetrofitManager.getInstance().getRetrofitInterface().getAd(
                "");
        adSubscription = result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResult response) {
                        // Only a non-null answer with status "1" shows the ad and the skip label.
                        if (response != null && TextUtils.equals(response.status, "1")) {
                            countdown.setVisibility(View.VISIBLE);
                            // The ad payload is read as an image URL string.
                            final String url = (String) response.data;
                            final View container = findViewById(R.id.container);
                            // The ad's height is scaled from the container's height, read once the
                            // container has been laid out. A 1334 px container gives a 1080 px ad.
                            // Multiplying before dividing keeps the integer result exact for that
                            // case.
                            container.post(new Runnable() {
                                @Override
                                public void run() {
                                    int height = container.getHeight() * 1080 / 1334;
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            height);
                                    ad.setLayoutParams(layoutParams);
                                    // Glide is tied to this activity, so the load is bound to the
                                    // splash screen's lifecycle.
                                    Glide.with(AppStartActivity.this).load(url).into(ad);
                                }
                            });
                        } else {
                            // With no ad, the skip label is hidden, so the 3000 ms timer is the
                            // only way forward.
                            countdown.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both callbacks are removed and the ad request ended so that neither the countdown, the
        // navigation nor the ad runs after the activity is destroyed.
        handler.removeCallbacks(count);
        handler.removeCallbacks(skipRunnable);
        adSubscription.unsubscribe();
    }

    public void loadIndexSubBoardData() {
        Map<String, Object> map = new HashMap<>();
        // The board request is keyed by the device id held in AppApplication.
        map.put("robotId", AppApplication.deviceId);
        Observable<BaseResult<IndexData>> board = RetrofitManager.getInstance()
                .getRetrofitInterface()
                .getBoard(map);
        // The subscription is not stored, so onDestroy does not end it, and the cache write can
        // happen after the splash has closed.
        board.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<IndexData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult<IndexData> result) {
                        // This answer is checked through its success field rather than status.
                        // Only a "1" with non-null data is cached.
                        if (result != null && result.success.equals("1") && result.data != null) {
                            //保存数据
                            ACache mCache = ACache.get(AppStartActivity.this,
                                    "haokan_index");
                            // The data is stored under the same "haokan_index" name used for the
                            // cache, overwriting any earlier copy.
                            mCache.put("haokan_index", result.data);
                        }
                    }

                });
    }
}
