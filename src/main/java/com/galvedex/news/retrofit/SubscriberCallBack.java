/*
 * RxJava subscriber that unwraps a BaseResult. Only a non-null result whose success field equals
 * "1" passes its data to onSuccess, and every other result goes to onFailure. A stream error is
 * logged and then turned into the argument-free onError.
 */
package com.galvedex.news.retrofit;

import android.util.Log;

import com.galvedex.news.pj.BaseResult;
import com.socks.library.KLog;

import rx.Subscriber;

public abstract  class SubscriberCallBack<T> extends Subscriber<BaseResult<T>> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("xkz", "SubscriberCallBack  e.getLocalizedMessage():  " + e.getLocalizedMessage());
        KLog.e(e.getLocalizedMessage());
        onError();
    }


    @Override
    public void onNext(BaseResult result) {
        Log.e("xkz", "SubscriberCallBack  result:  " + result);
        boolean isSuccess = result != null && "1".equals(result.success);
        if (isSuccess) {
            onSuccess((T) result.data);
        } else {
            // A null result also arrives here as null, so an override of onFailure must allow for
            // it.
            onFailure(result);
        }
    }

    /**
     * 当请求后服务器返回错误时的处理
     */
    protected void onFailure(BaseResult response) {
    }

    /**
     * 当请求失败(或网络异常后)的处理
     */
    protected abstract void onError();

    /**
     * 当请求成功后的处理
     */
    protected abstract void onSuccess(T data);

}
