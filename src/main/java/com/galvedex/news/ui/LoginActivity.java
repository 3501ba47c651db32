/*
 * Lets a user sign in with a mobile number and password, or through a QQ, WeChat or Sina account
 * via the Umeng social SDK. findView runs from onCreate right after super.onCreate, so the bound
 * view fields must already be set by then. It wires the click handlers and an RxBinding stream
 * that enables the login button only while both fields hold text. Both login paths post a map of
 * fields to a Retrofit endpoint. On success they store the returned UserInfo in AppApplication,
 * post true on the EventBus "login" tag, set RESULT_OK and finish. onActivityResult forwards every
 * result to UMShareAPI and also closes this screen when registration returns RESULT_OK.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.vo.UserInfo;
import com.galvedex.news.widget.XKProgressDialog;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.btn_register)
    TextView register;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_wb_login)
    View btnWbLogin;
    @BindView(R.id.btn_qq_login)
    View btnQQLogin;
    @BindView(R.id.btn_wx_login)
    View btnWXLogin;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.search_clear)
    ImageButton clearSearch;

    /**
     * Request code for RegisterActivity; onActivityResult matches on it to close this screen after
     * a successful registration.
     */
    public static final int REGISTER_CODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    private void findView() {
        setTitle("登录");
        // Starts disabled; the combineLatest subscription below enables it once both fields are
        // non-empty. RxTextView.textChanges emits the current text on subscribe, so combineLatest
        // produces a first value at once and the button state is set immediately.
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(this);
        btnWbLogin.setOnClickListener(this);
        btnQQLogin.setOnClickListener(this);
        btnWXLogin.setOnClickListener(this);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires a text change, which hides this clear button again
                // through the stream below.
                etMobile.getText().clear();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Started for a result so that a RESULT_OK from registration also finishes this
                // activity (see onActivityResult).
                startActivityForResult(intent, REGISTER_CODE);
                overridePendingTransition(R.anim.in, R.anim.out);
            }
        });

        // Maps each edit of the mobile field to whether it is non-empty; typing one character and
        // then deleting it emits true and then false.
        Observable<Boolean> observableUserName = RxTextView.textChanges(etMobile).flatMap(new Func1<CharSequence, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(CharSequence charSequence) {
                return Observable.just(!TextUtils.isEmpty(charSequence));
            }
        });

        Observable<Boolean> observablePassword = RxTextView.textChanges(etPwd).flatMap(new Func1<CharSequence, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(CharSequence charSequence) {
                return Observable.just(!TextUtils.isEmpty(charSequence));
            }
        });

        // Combines the latest flag of each field. The clear button follows only the mobile flag,
        // while the result is true only when both are non-empty: a filled mobile with an empty
        // password shows the clear button but keeps login disabled.
        Observable.combineLatest(observableUserName, observablePassword, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                clearSearch.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                return aBoolean && aBoolean2;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                btnLogin.setEnabled(aBoolean);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with a slide-down exit animation and reports the key as handled;
        // other keys get the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.roll_down);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // Each third-party button starts that platform's authorization. Any other view falls
        // through to the password path, which acts only when the view is btnLogin.
        if (view == btnWbLogin) {
            otherLogin(SHARE_MEDIA.SINA);
        } else if (view == btnQQLogin) {
            otherLogin(SHARE_MEDIA.QQ);
        } else if (view == btnWXLogin) {
            otherLogin(SHARE_MEDIA.WEIXIN);
        } else if (view == btnWbLogin) {
            otherLogin(SHARE_MEDIA.SINA);
        } else {
            String mobile = etMobile.getText().toString();
            String pwd = etPwd.getText().toString();
            if (view == btnLogin) {
                // Records a Login analytics event before the request is sent.
                MobclickAgent.onEvent(this, "Login");

                // The dialog shown here is hidden again in onNext, onError or onCompleted.
                XKProgressDialog.show(mContext, "登录中");
                Map<String, Object> map = new HashMap();
                map.put("mobile", mobile);
                map.put("pwd", pwd);
                map.put("type", "1");
                Observable<BaseResult<UserInfo>> observable = RetrofitManager.getInstance().getRetrofitInterface().phoneLogin(map);
                // The request runs on the io scheduler and its callbacks arrive on the main
                // thread.
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<UserInfo>>() {

                    @Override
                    public void onCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips hiding when the activity is already finishing, as it is
                                // after onNext handles a successful login.
                                if (!isFinishing()) {
                                    XKProgressDialog.hideDialog(mContext);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XKProgressDialog.hideDialog(mContext);
                                // Shows the raw message of the failed request's throwable.
                                ToastUtil.showToast(mContext, e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onNext(BaseResult<UserInfo> result) {
                        try {
                            XKProgressDialog.hideDialog(mContext);
                            if (result != null) {
                                String status = result.status;
                                // Status "1" with data is success; "17" shows the server's own
                                // msg; any other status shows a generic failure toast. A "1" with
                                // null data, or a null result, only hides the dialog and leaves
                                // the screen open.
                                if ("1".equals(status)) {
                                    if (result.data != null) {
                                        UserInfo userInfo = result.data;

                                        ((AppApplication) getApplicationContext()).setLoginInfo(userInfo);
                                        // Stores the user on the application object, then
                                        // broadcasts true under the "login" tag so subscribers
                                        // elsewhere can react to the new session.
                                        EventBus.getDefault().post(true, "login");

                                        // RESULT_OK tells the launching activity that the login
                                        // succeeded.
                                        setResult(RESULT_OK);
                                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                        finish();
                                    }
                                } else if ("17".equals(status)) {
                                    ToastUtil.showToastCenter(mContext, result.msg);
                                } else {
                                    ToastUtil.showToastCenter(mContext, "登录失败");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response is reported with the same
                            // generic failure toast.
                            ToastUtil.showToastCenter(mContext, "登录失败");
                        }
                    }
                });
            }
        }
    }

    private void otherLogin(SHARE_MEDIA media) {
        // Requests the user's profile from the chosen platform; the result arrives on
        // umAuthListener, and it depends on onActivityResult forwarding results to UMShareAPI.
        Log.e(TAG, "---登录平台---" + media);
        UMShareAPI.get(this).getPlatformInfo(this, media, umAuthListener);
    }

    /**
     * Only onComplete with a non-null map goes on to the server login; errors and cancels are only
     * logged and show nothing to the user.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e(TAG, "complete");
            if (map != null) {
                // Builds msg as one "key=" line per profile key, keys only; profile keys openid
                // and screen_name would give "openid=\r\nscreen_name=\r\n", which is sent as the
                // msg field.
                StringBuilder sb = new StringBuilder();
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    Log.e(TAG, "---第三方数据---" + sb.toString());
                    sb.append(key + "=" + "\r\n");
                }
                Log.e(TAG, "---第三方数据---" + sb.toString());
                processThird(share_media, map, sb.toString());
            } else {
                // A null profile map shows an authorization failure toast and no request is made.
                ToastUtil.showToastCenter(mContext, "授权失败");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e(TAG, "error");
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e(TAG, "cancel");
        }
    };

    /**
     * Maps a platform profile onto the server's third-party login fields: QQ and WeChat take
     * openid, Sina takes uid, and every platform takes screen_name as the nickname. A WeChat
     * profile, for example, is sent with from "2" and its openid value. Unlike the password path,
     * no progress dialog is shown here.
     */
    private void processThird(SHARE_MEDIA platform, Map<String, String> info, String msg) {
        // Platform code sent to the server; anything other than QQ and WeChat is sent as "-1"
        String from = "-1";
        String openid = "";
        String nick = "";
        for (String s : info.keySet()) {
            Log.e(TAG, "s " + s);
        }
        switch (platform) {
            case QQ:
                from = "1";
                openid = info.get("openid");
                nick = info.get("screen_name").toString();
                break;
            case WEIXIN:
                from = "2";
                openid = info.get("openid").toString();
                nick = info.get("screen_name").toString();
                break;
            case SINA:
                openid = info.get("uid").toString();
                nick = info.get("screen_name").toString();
        }
        Log.e(TAG, from + " openid " + openid + " nick " + nick);
        Map<String, Object> map = new HashMap();
        map.put("from", from);
        map.put("openid", openid);
        map.put("type", "1");
        map.put("nickname", nick);
        map.put("msg", msg);
        Observable<BaseResult<UserInfo>> observable = RetrofitManager.getInstance().getRetrofitInterface().thirdLogin(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, e.getMessage());
                // Request or parsing errors show the generic failure toast; onCompleted is empty
                // because there is no dialog to hide.
                ToastUtil.showToastCenter(mContext, "登录失败");
            }

            @Override
            public void onNext(BaseResult<UserInfo> result) {
                try {
                    // Success is decided only by non-null data, since status is not read on this
                    // path; a null result or null data leaves the screen open with no message.
                    if (result != null && result.data != null) {
                        UserInfo userInfo = result.data;

                        ((AppApplication) getApplicationContext()).setLoginInfo(userInfo);
                        setResult(RESULT_OK);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        EventBus.getDefault().post(true, "login");
                        finish();
                    }
                } catch (Exception e) {
                    ToastUtil.showToastCenter(mContext, "登录失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code so the Umeng SDK can finish an authorization started by
        // otherLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REGISTER_CODE:
                    // A successful registration closes the login screen as well.
                    finish();
                    break;
            }
        }
    }

    /**
     * Opens FindPasswordActivity. Its public signature taking one View is the form that an
     * android:onClick layout attribute requires.
     */
    public void find(View v) {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }
}
