/*
 * Runs the sign-up screen, which takes a phone number, an SMS code and a password typed twice.
 * Text-change streams from the four fields keep the register button enabled only while every field
 * is non-empty. The code button starts a three-minute countdown that disables it and shows the
 * seconds left, then requests an SMS code. The register button validates the fields and posts
 * them, and a successful reply with user data stores the login info, posts a "login" event and
 * closes the screen with RESULT_OK. BaseTitleActivity supplies the layout and the title bar
 * through the overridden hooks.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.ApiError;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.vo.UserInfo;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_identity_code)
    EditText etIdentityCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_re_pwd)
    EditText etRePwd;
    @BindView(R.id.btn_identify_code)
    Button btnIdentifyCode;
    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.mobile_clear_btn)
    ImageButton mobileClearBtn;

    /**
     * Countdown created in initView and shared by the code request, its callbacks and onDestroy.
     */
    private TimeCount timer;
    /**
     * Set to the activity itself in initView. The toasts and the cast used for the UI-thread call
     * both rely on it.
     */
    private Context mContext;
    /**
     * Progress dialog handle, which hidePd dismisses and clears.
     */
    private ProgressDialog pd;

    private static final int CODE_SEP = 60000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {

    }


    private void initView() {
        mContext = this;
        setTitle("注册");
        // Runs 180000 ms in total with one tick every 1000 ms, so the button counts down from
        // about 180 seconds.
        timer = new TimeCount(3 * 60 * 1000, 1000);
        btnRegister.setEnabled(false);
        btnIdentifyCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        mobileClearBtn.setOnClickListener(this);
        // An empty phone field stops the request with a toast, and no countdown starts.
        RxView.clicks(btnIdentifyCode)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        if (TextUtils.isEmpty(etMobile.getText().toString())) {
                            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        getIdentifyCode();
                    }
                });
        // RxBinding's textChanges emits the current text as soon as it is subscribed, so
        // combineLatest yields a value at once and the register button starts in the correct
        // state.
        Observable<CharSequence> observablePwd = RxTextView.textChanges(etPwd);
        Observable<CharSequence> observableRePwd = RxTextView.textChanges(etRePwd);
        Observable<CharSequence> observableCode = RxTextView.textChanges(etIdentityCode);
        Observable<CharSequence> observableUsername = RxTextView.textChanges(etMobile);

        // The register button is enabled only when all four fields are filled in
        Observable.combineLatest(observableUsername, observableCode, observablePwd, observableRePwd,
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4) {
                        return (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence2) && !TextUtils.isEmpty(charSequence3) && !TextUtils.isEmpty(charSequence4));
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        btnRegister.setEnabled(aBoolean);
                    }
                });

        mobileClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
            }
        });
    }


    /**
     * Checks the fields in a fixed order: phone, code, password, repeated password, then whether
     * the two passwords match. The first check that fails shows its toast and returns without
     * sending a request.
     */
    private void register() {
        String mobile = etMobile.getText().toString();
        String pwd = etPwd.getText().toString();
        String rePwd = etRePwd.getText().toString();
        String identityCode = etIdentityCode.getText().toString();

        // Because this is plain equality with "", a field holding only whitespace counts as filled
        // in.
        boolean hasMobile = !"".equals(mobile);
        boolean hasPwd = !"".equals(pwd);
        boolean hasRePwd = !"".equals(rePwd);
        boolean hasIdentityCode = !"".equals(identityCode);

        if (!hasMobile) {
            ToastUtil.showToastCenter(mContext, "请输入手机号");
            return;
        }

        if (!hasIdentityCode) {
            ToastUtil.showToastCenter(mContext, "请输入验证码");
            return;
        }

        if (!hasPwd) {
            ToastUtil.showToastCenter(mContext, "请输入密码");
            return;
        }

        if (!hasRePwd) {
            ToastUtil.showToastCenter(mContext, "请输入确认密码");
            return;
        }

        if (!pwd.equals(rePwd)) {
            ToastUtil.showToastCenter(mContext, "两次密码不一致");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // rePwd equals pwd at this point, because a mismatch returned above.
        map.put("pwd", rePwd);
        map.put("checkCode", identityCode);
        map.put("type", "1");
        // robotId carries the device id stored on AppApplication.
        map.put("robotId", AppApplication.deviceId);

        Observable<BaseResult<UserInfo>> result = RetrofitManager.getInstance()
                .getRetrofitInterface().register(map);
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // callbacks can touch views and show toasts.
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An ApiError carries a message to show, and any other failure gets the
                        // generic retry text.
                        if(e instanceof ApiError){
                            ApiError apiError = (ApiError)e;
                            if(apiError != null) {
                                ToastUtil.showToastCenter(mContext, apiError.getMessage());
                            }
                        } else {
                            ToastUtil.showToastCenter(mContext, "注册失败，请重试！");
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResult<UserInfo> response) {
                        Log.e("xk","response:  "+response);
                        if(response != null){
                            // Status "1" with null data does nothing and leaves the screen open.
                            // Any other status shows the server message, or the default text when
                            // that message is empty.
                            if(TextUtils.equals(response.status,"1")){
                                if(response.data != null){
                                    UserInfo userInfo = response.data;
                                    ((AppApplication)getApplicationContext()).setLoginInfo(userInfo);
                                    // Subscribers to the "login" tag learn of the new session, and
                                    // the result code tells the caller that sign-up succeeded.
                                    EventBus.getDefault().post(true,"login");
                                    setResult(RESULT_OK);
                                    finish();
                                    // Replaces the default closing transition with a fade.
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                }
                            }else {
                                String message = "注册失败，请重试！";
                                if(!TextUtils.isEmpty(response.msg)){
                                    message = response.msg;
                                }
                                ToastUtil.showToastCenter(mContext, message);
                            }
                        }
                    }
                });

    }


    /**
     * The countdown starts before the request is sent, so its ticks keep the button disabled while
     * the request runs.
     */
    private synchronized void getIdentifyCode() {
        timer.start();
        String mobile = etMobile.getText().toString();
        String url = "https://newsapp.example/news/common/sms";
        Log.e("url", url);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "1");
        RequestParams params = new RequestParams(map);
        Log.e("params", params.toString());

        Observable<BaseResult> result = RetrofitManager.getInstance()
                .getRetrofitInterface().getCode(map);
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.cancel();
                                timer.onFinish();
                            }
                        });
                        if(e instanceof ApiError){
                            ApiError apiError = (ApiError)e;
                            if(apiError != null) {
                                ToastUtil.showToastCenter(mContext, apiError.getMessage());
                            }
                        }
                        btnIdentifyCode.setText("获取验证码");
                        btnIdentifyCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(@NonNull BaseResult response) {
                        if (response != null) {
                            // If the countdown is still running, as it is after a status of "1",
                            // this reset lasts only until the next tick. Only a failed status
                            // cancels the timer and leaves the button enabled.
                            btnIdentifyCode.setText("获取验证码");
                            btnIdentifyCode.setEnabled(true);
                            String code = response.status;
                            Log.e(TAG, "--response.toString():  " + response.toString());
                            if ("1".equals(code)) {
                                ToastUtil.showToast(mContext, "发送成功，请注意查收");
                            } else {
                                timer.cancel();
                                ToastUtil.showToast(mContext, response.msg);
                            }
                        }
                    }
                });
    }


    /**
     * Setting pd to null makes a second call do nothing.
     */
    private void hidePd() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back closes the screen with the roll_down exit animation and consumes the key. Other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.roll_down);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the button once the screen is gone.
        timer.cancel();
    }


    /**
     * Drives the code button. Each tick disables it and shows the whole seconds left, so 179400 ms
     * shows 179. When the countdown ends, the original label returns and the button is enabled
     * again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnIdentifyCode.setText("获取验证码");
            btnIdentifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnIdentifyCode.setEnabled(false);
            btnIdentifyCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onClick(View view) {
        // Each action logs a Umeng analytics event by name before it runs.
        if (view == btnRegister) {
            MobclickAgent.onEvent(this, "register");
            register();
        } else if (view == btnIdentifyCode) {
            MobclickAgent.onEvent(this, "getIdentifyCode");
            getIdentifyCode();
        }
    }
}
