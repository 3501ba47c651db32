/*
 * Changes the account password: a click on btnEditpwd runs editPwd, which checks the phone number
 * and both passwords in a fixed order and shows a centered toast for the first problem found. When
 * every check passes, it sends the three values to the editPwd call of the Retrofit interface,
 * subscribing on an IO thread and handling the reply on the main thread. A reply whose status is
 * "1" shows the server message or a default success text and closes the screen. Any other reply or
 * an error leaves the screen open for another try. initView attaches the click listener to
 * btnEditpwd, so that field has to be bound by the time it runs.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.galvedex.news.R;
import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.retrofit.ApiError;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.galvedex.news.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPwdActivity extends BaseTitleActivity implements View.OnClickListener {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.btn_editpwd)
    Button btnEditpwd;

    /**
     * Set to this activity in initView. The toasts inside the anonymous Observer read it, because
     * there "this" would mean the Observer.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_editpwd;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    private void initView() {
        mContext = this;

        this.setTitle("修改密码");
        btnEditpwd.setOnClickListener(this);
    }

    /**
     * Reads the three fields on each click, so the checks always see the current text.
     */
    private void editPwd() {
        String mobile = etMobile.getText().toString();
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();

        // Only an exactly empty string counts as missing, so a field holding only spaces passes
        // these checks and is sent.
        boolean hasMobile = !"".equals(mobile);
        boolean hasOldPwd = !"".equals(oldPwd);
        boolean hasNewPwd = !"".equals(newPwd);

        // The checks run in this order and stop at the first failure, so each click shows at most
        // one toast and nothing is sent unless every check passes.
        if (!hasMobile) {
            ToastUtil.showToastCenter(this.mContext, "请输入手机号");
        } else if (mobile.length() <= 6 || mobile.length() > 11 || !mobile.matches("^1[34578][0-9]{9}$")) {
            // Reached when the number is not 11 digits beginning with 1 and then 3, 4, 5, 7 or 8.
            // For example, "13812345678" passes, "12812345678" fails on its second digit, and
            // "1381234567" fails with only 10 digits.
            ToastUtil.showToastCenter(this.mContext, "手机号格式有误");
        } else if (!hasOldPwd) {
            ToastUtil.showToastCenter(this.mContext, "请输入旧密码");
        } else if (!hasNewPwd) {
            ToastUtil.showToastCenter(this.mContext, "请输入新密码");
        } else {
            // The keys mobile, oldpwd and password are the parameter names handed to editPwd; the
            // new password goes under password.
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("oldpwd", oldPwd);
            map.put("password", newPwd);

            Observable<BaseResult> result = RetrofitManager.getInstance().getRetrofitInterface()
                    .editPwd(map);
            result.subscribeOn(Schedulers.io()) // 指定 subscribe()发生在 IO线程
                    .observeOn(AndroidSchedulers.mainThread()) //指定Subscriber的回调发生在主线程
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onNext(@NonNull BaseResult response) {
                            Log.e("xk", "response:  " + response);
                            // A null reply shows nothing and keeps the screen open. Success means
                            // status is exactly the string "1". In both branches the server's msg
                            // is preferred over the built-in text.
                            if (null != response) {
                                if (TextUtils.equals(response.status, "1")) {
                                    ToastUtil.showToastCenter(mContext, !TextUtils.isEmpty(response.msg) ? response.msg : "修改成功");
                                    // Only the success branch closes the screen, so after a
                                    // failure the entered values stay for a retry.
                                    finish();
                                } else {
                                    ToastUtil.showToastCenter(mContext, !TextUtils.isEmpty(response.msg) ? response.msg : "修改失败，请重试！");
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Errors that are not ApiError show the default failure text.
                            if (e instanceof ApiError) {
                                ApiError apiError = (ApiError) e;
                                if (apiError != null) {
                                    ToastUtil.showToastCenter(mContext, apiError.getMessage());
                                }
                            } else {
                                ToastUtil.showToastCenter(mContext, "修改失败，请重试！");
                            }
                        }
                    });
        }
    }


    @Override
    public void onClick(View view) {
        // The analytics event is sent on every click before validation, so it also counts clicks
        // that end at a toast.
        if (view == btnEditpwd) {
            MobclickAgent.onEvent(this, "editPwd");
            editPwd();
        }
    }
}
