/*
 * Runs the settings screen: it shows the current and any pending app version, the image cache
 * size, a random avatar and the signed-in user, and routes each row tap to another screen or
 * action. Third-party sign-in goes otherLogin → UMShareAPI.getPlatformInfo →
 * umAuthListener.onComplete → processThird, which posts thirdLogin and, on success, stores the
 * user in AppApplication, posts a "login" event and finishes. onActivityResult forwards every
 * result to UMShareAPI before handling its own codes. On Back, the login state is compared with
 * the isLoginFlag snapshot taken in initView to set AppApplication.isIndexRefresh.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.vo.UserInfo;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置页面
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.app_version_cur)
    TextView appVersionCur;
    @BindView(R.id.feedback)
    View feedback;
    @BindView(R.id.update)
    View update;
    @BindView(R.id.has_new)
    ImageView hasNew;
    @BindView(R.id.app_version)
    TextView appNewVersion;
    @BindView(R.id.edit_pwd_line)
    RelativeLayout editPwdLine;
    @BindView(R.id.go_login_line)
    RelativeLayout goLoginLine;
    @BindView(R.id.update_version_line)
    RelativeLayout updateVersionLine;
    @BindView(R.id.update_personal_info_line)
    View clearCacheLine;
    @BindView(R.id.tempsize)
    TextView tempsize;
    @BindView(R.id.my_fav)
    View myFav;
    @BindView(R.id.logout)
    View logout;
    @BindView(R.id.avatar)
    ImageView avater;
    @BindView(R.id.login_head_container)
    View loginContainer;
    @BindView(R.id.login_head)
    View loginHead;
    @BindView(R.id.btn_wb_login)
    View btnWbLogin;
    @BindView(R.id.btn_qq_login)
    View btnQQLogin;
    @BindView(R.id.btn_wx_login)
    View btnWXLogin;
    @BindView(R.id.share)
    View shareToFriend;
    @BindView(R.id.score)
    View score;

    /**
     * Login state captured once in initView; determineRefresh compares the current state against
     * it when Back is pressed.
     */
    private boolean isLoginFlag = false;
    private String loginInfo;
    /**
     * Request code for LoginActivity; onActivityResult has no case for it, so its results fall
     * into the default branch.
     */
    public static final int REQUEST_LOGIN = 10001;
    private String TAG = "SETTING";

    /**
     * Receives the outcome of getPlatformInfo; only onComplete with a non-null map goes on to the
     * server login.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e(TAG, "complete");
            if (data != null) {
                // Pairs are joined with no separator, e.g. {uid=5, name=a} becomes "uid=5name=a"
                // in the map's key order; processThird sends this string as "msg".
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    sb.append(key + "=" + data.get(key));
                }
                LogUtils.d(TAG, "---第三方数据---" + keys);

                processThird(platform, data, sb.toString());

            } else {
                // A null map is reported to the user as failed authorization.
                ToastUtil.showToastCenter(mContext, "授权失败");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e(TAG, "error");
            // Errors are only logged; the user sees no message.
            t.printStackTrace();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e(TAG, "cancel");
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * Setup lives in initView, called from onCreate once super.onCreate has returned, because it
     * reads the bound view fields.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("设置");

        getVersionInfo();

        // Snapshot that determineRefresh later compares against to detect a login or logout on
        // this screen.
        isLoginFlag = AppApplication.isLogin();
        btnWbLogin.setOnClickListener(this);
        btnQQLogin.setOnClickListener(this);
        btnWXLogin.setOnClickListener(this);
        editPwdLine.setOnClickListener(this);
        updateVersionLine.setOnClickListener(this);
        feedback.setOnClickListener(this);
        myFav.setOnClickListener(this);
        appVersionCur.setText(AppApplication.getAppVersionName(mContext));
        tempsize.setText(AppApplication.getTempSize(this));
        clearCacheLine.setOnClickListener(this);
        update.setOnClickListener(this);
        logout.setOnClickListener(this);
        goLoginLine.setOnClickListener(this);

        shareToFriend.setOnClickListener(this);
        score.setOnClickListener(this);

        // The login header gets its own listener instead of going through onClick's dispatch.
        loginHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        int[] avaters = new int[]{
                R.drawable.avater1,
                R.drawable.avater2,
                R.drawable.avater3,
                R.drawable.avater4,
                R.drawable.avater5,
                R.drawable.avater6,
                R.drawable.avater7,
                R.drawable.avater8,
                R.drawable.avater9
        };

        // nextInt(9) yields an index from 0 to 8, so one of the nine avatars is picked again each
        // time the activity is created.
        Random r = new Random();
        int drawable = r.nextInt(avaters.length);
        avater.setImageResource(avaters[drawable]);
    }

    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void getVersionInfo() {
        // A null result means no upgrade is known; the version label and badge are then left as
        // they are.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            appNewVersion.setText(upgradeInfo.versionName);
            appNewVersion.setVisibility(View.VISIBLE);
            hasNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Name shown falls back from username to phone to "--"; with no login info the label is
        // not touched.
        if (((AppApplication) getApplicationContext()).getLoginInfo() != null) {

            UserInfo userInfo = ((AppApplication) getApplicationContext()).getLoginInfo();
            String userName = userInfo.getUsername();
            String phoneNum = userInfo.getPhone();
            if (!TextUtils.isEmpty(userName)) {
                username.setText(userName);
            } else if (!TextUtils.isEmpty(phoneNum)) {
                username.setText(phoneNum);
            } else {
                username.setText("--");
            }
        }
        // This branch only reveals the signed-in rows and hides the login header; no branch here
        // changes them back for a signed-out user.
        if (AppApplication.isLogin()) {
            editPwdLine.setVisibility(View.VISIBLE);
            myFav.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            goLoginLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view by reference against the bound fields; the first
        // match wins.
        if (v == shareToFriend) {
            Intent share = new Intent(this, ShareToFriendActivity.class);
            startActivity(share);
        } else if (v == score) {
            // Opens this app's own page in a store app; the catch covers devices where no activity
            // handles the market URI.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(goToMarket);
            } catch (Exception e) {
                Toast.makeText(this, "未找到该应用", Toast.LENGTH_LONG).show();
            }
        } else if (v == btnWbLogin) {
            otherLogin(SHARE_MEDIA.SINA);
        } else if (v == btnQQLogin) {
            otherLogin(SHARE_MEDIA.QQ);
        } else if (v == btnWXLogin) {
            otherLogin(SHARE_MEDIA.WEIXIN);
        } else if (v == editPwdLine) {
            Intent intent = new Intent(mContext, EditPwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in, R.anim.out);
        } else if (v == goLoginLine || v == logout) {
            Log.e("", "--goLoginLine--" + AppApplication.isLogin());
            if (AppApplication.isLogin()) {
                logout();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
                overridePendingTransition(R.anim.in, R.anim.out);
            }
        } else if (v == clearCacheLine) {
            // Glide's disk cache clearing has to run off the main thread, so a plain thread does
            // it while the toast and the "0B" label are shown right away.
            Thread clearThread = new Thread() {
                @Override
                public void run() {
                    Glide.get(SettingActivity.this).clearDiskCache();
                }
            };
            clearThread.start();
            Toast.makeText(mContext, "缓存清理完成", Toast.LENGTH_SHORT).show();
            tempsize.setText("0B");
        } else if (v == update) {
            // Manual check through the Beta upgrade API.
            Beta.checkUpgrade();
        } else if (v == feedback) {
            // 意见反馈不做处理
        } else if (v == myFav) {
            Intent fav = new Intent(this, FavListActivity.class);
            startActivity(fav);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the refresh flag is set before finish so the next screen sees it;
        // other keys go to the default handling.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                determineRefresh();
                overridePendingTransition(0, R.anim.roll_down);
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    private void logout() {
        // ExitActivity asks, logs out, tells the home screen to reload and answers exit=true.
        Intent intent = new Intent(mContext, ExitActivity.class);
        // Started for a result so onActivityResult can close this screen when REQUEST_EXIT returns
        // exit=true.
        startActivityForResult(intent, REQUEST_EXIT);
    }

    /**
     * Request code matched in onActivityResult to close this screen after logout.
     */
    public static final int REQUEST_EXIT = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, so third-party sign-in flows that come back through an
        // activity result reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.v("debug", "code " + requestCode);
        // For REQUEST_EXIT the Intent is read without a null check, so a RESULT_OK reply must
        // carry one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EXIT:
                    boolean exit = data.getBooleanExtra("exit", false);
                    if (exit) {
                        Log.v("debug", "request true");
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void determineRefresh() {
        // Refresh only when the login state changed while here, e.g. opened signed out (false),
        // signed in through LoginActivity (true), then Back: true != false, so isIndexRefresh
        // becomes true.
        if (AppApplication.isLogin() == isLoginFlag) {
            AppApplication.isIndexRefresh = false;
            Log.v("debug", "不需要刷新");
        } else {
            AppApplication.isIndexRefresh = true;
            Log.v("debug", "需要刷新");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void otherLogin(SHARE_MEDIA media) {
        // With no connection the user gets a toast and no authorization is started.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showToast(mContext, R.string.net_unavailable);
            return;
        }
        Log.e(TAG, "---登录平台---" + media);
        UMShareAPI.get(this).getPlatformInfo(this, media, umAuthListener);

    }

    private void processThird(SHARE_MEDIA platform, Map<String, String> data, String allData) {
        String openid = "";
        String from = "";
        String nickname = "";
        Set<String> keys = data.keySet();
        for (String s : keys) {
            Log.e(TAG, "s " + s);
        }
        // from encodes the platform: QQ "1", WEIXIN "2"; Sina takes its id from "uid" and, like
        // any other platform, ends with "-1".
        switch (platform) {
            case QQ:
                from = "1";
                openid = data.get("openid");
                nickname = data.get("screen_name").toString();
                break;
            case WEIXIN:
                from = "2";
                openid = data.get("openid").toString();
                nickname = data.get("screen_name").toString();
                break;
            case SINA:
                openid = data.get("uid").toString();//新浪微博
                nickname = data.get("screen_name").toString();
                // 无 break，与 default 共用 from
            default:
                from = "-1";
                break;
        }

        Log.e(TAG, "--11--" + from + " openid " + openid + " nick " + nickname);
        // Request body: platform code, id, fixed type "1", nickname and the joined raw platform
        // data.
        Map<String, Object> optionsMap = new HashMap<>();
        optionsMap.put("from", from);
        optionsMap.put("openid", openid);
        optionsMap.put("type", "1");
        optionsMap.put("nickname", nickname);
        optionsMap.put("msg", allData);
        Log.e("xk", "from:  " + from);
        Log.e("xk", "openid:  " + openid);
        Log.e("xk", "type:  " + "1");
        Log.e("xk", "nickname:  " + nickname);
        Log.e("xk", "msg length:  " + allData.length());

        Observable<BaseResult<UserInfo>> resultObservable = RetrofitManager.getInstance().getRetrofitInterface().thirdLogin(optionsMap);
        // The request runs on the IO scheduler and results come back on the main thread, because
        // onNext touches application state and finishes the activity.
        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged; the screen stays open and shows
                        // nothing.
                        LogUtils.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResult<UserInfo> result) {
                        // Only a non-null result that carries user data counts as a login;
                        // anything else is ignored.
                        if (result != null) {
                            if (result.data != null) {
                                UserInfo user = result.data;
                                ((AppApplication) getApplicationContext()).setLoginInfo(user);

                                // Result is set before finish so the caller gets RESULT_OK, and
                                // the "login" event with value true tells subscribers to react to
                                // the new session.
                                setResult(RESULT_OK);

                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                EventBus.getDefault().post(true, "login");

                                finish();
                            }
                        }
                    }
                });

    }
}
