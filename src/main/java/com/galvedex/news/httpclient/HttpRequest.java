/*
 * Sends the app's news, account, channel and favorites requests to fixed HTTPS endpoints. Each
 * reply is turned into a BaseVo by one of the vo converters and handed to an HttpRequestCallback.
 * Most request methods first check the network, and toast and return when offline. Some then show
 * the shared progress dialog. They fill RequestParams, often with AppApplication.deviceId as
 * robotId, and send through the client that HttpAPI supplies; inside the JsonHandler callbacks
 * they convert the JSON, call back and hide the dialog. The single static dialog pd is state
 * shared by every request, so overlapping calls reuse one dialog and whichever calls
 * hideProgressDialog first removes it for all.
 */
package com.galvedex.news.httpclient;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.AdVariable;
import com.galvedex.news.vo.ArticleVariable;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.BoardVariable;
import com.galvedex.news.vo.BoardsVariable;
import com.galvedex.news.vo.DetailsVo;
import com.galvedex.news.vo.FavVariable;
import com.galvedex.news.vo.SearchVariable;
import com.galvedex.news.vo.SubItemCategoryVariable;
import com.galvedex.news.vo.login.LoginInfoVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class HttpRequest {
    /**
     * Tag for the status and failure log lines; several other log calls below use their own tags
     * or an empty tag.
     */
    private static final String TAG = "HttpRequest";
    /**
     * A compile-time true, so every if (DEBUG) block runs and logs the full response or failure.
     * The unconditional Log.e calls run whatever this value is.
     */
    private static final boolean DEBUG = true;
    /**
     * Charset passed to JsonHandler(String) for decoding reply bodies. Handlers built with the
     * no-arg constructor keep the library's default charset instead.
     */
    private static final String ENCODING = "UTF-8";
    /**
     * Shared by all requests. showProgressDialog creates it lazily with the first caller's Context
     * and reuses it while it is non-null. hideProgressDialog resets it to null, so the next show
     * builds a new dialog for the then-current Context.
     */
    private static Dialog pd = null;

    /**
     * 获取新闻列表
     *
     * @param context
     * @param channelId
     * @param nid
     * @param len
     * @param callBack
     */
    public static void getArticleList(final Context context, String msg,
                                      String channelId, String nid, String len,String flag,
                                      final HttpRequestCallback<BaseVo<BaseVariable>> callBack) {
        // When offline, this toasts "网络无连接" (no network connection) and returns before any dialog
        // or request. Neither callback method runs in that case, so a caller waiting on the
        // callback hears nothing back.
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        // The dialog appears only if msg is non-empty. Both callbacks below hide it again, after
        // the callback has run.
        showProgressDialog(context, msg);

        String tempUrl = "https://api.portal.example/news/last";
        Log.e("haokan","dd=" +tempUrl);
        // Form fields for the POST body: cid carries channelId and robotId the app-wide deviceId.
        // nid and len pass through as given, apart from the flag case below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", channelId);
        map.put("robotId",AppApplication.deviceId);
        // a flag of "0" always starts from nid 0
        if("0".equals(flag)){
            map.put("nid", "0");
        }else {
            // Any other flag, null included, sends the caller's nid. Writing "0".equals(flag)
            // rather than flag.equals("0") keeps a null flag from throwing.
            map.put("nid", nid);
        }
        map.put("len", len);
        RequestParams params = new RequestParams(map);
        Log.e("params", params.toString());
        // The Context given to post is what the library uses to group requests, so they can be
        // cancelled per Context.
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params, new JsonHandler(ENCODING) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";response:"
                            + response.toString());
                    Log.d(TAG, "statusCode:" + statusCode + ";response:"
                            + response.toString());
                }
                // The converter's return value replaces this fresh BaseVo. If conversion throws,
                // the trace is printed, onFailure gets "失败" (failed) and onSuccess is not called.
                BaseVo<BaseVariable> result = new BaseVo<>();
                try {
                    result = ArticleVariable.convertToArticleList(context, response, result);
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure("失败");
                }
                // The dialog is hidden after the callback on both the parsed and the failed-parse
                // paths, so the callback runs while the dialog is still up.
                hideProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.v("debug", "fail");
                // The callback gets error.toString(), which is the exception class plus its
                // message. No toast is shown for this request, unlike most others here.
                callBack.onFailure(error.toString());
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";responseBody:"
                            + responseBody + ";errorMsg:" + error.getMessage());
                }
                // The dialog is hidden only after the callback and the logging.
                hideProgressDialog();
            }
        });
    }

    /**
     * 用户登录
     * @param context
     * @param mobile   手机号
     * @param password 密码
     * @param callBack
     */
    public static void doLogin(final Context context, String msg, String mobile,
                               String password, final HttpRequestCallback<BaseVo> callBack) {
        // Same offline rule as every method with this check: toast, return, and no callback.
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);

        String tempUrl = "https://api.portal.example/user/login";
        Log.e("url",tempUrl);
        // Fields: mobile and pwd as given, and type fixed at "1". Unlike register, no robotId is
        // sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("pwd", password);
        map.put("type", "1");
        RequestParams params = new RequestParams(map);
        List<Cookie> cookies = HttpAPI.getCookies(context).getCookies();
        for (Cookie cookie : cookies) {
        }
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,new JsonHandler(ENCODING) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";response:" + response.toString());
                }
                // Conversion fills this object in place; the converter's return value is not kept.
                // Exceptions are printed and then ignored, so onSuccess runs even when the reply
                // could not be parsed, and the receiver has to inspect the BaseVo itself.
                BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                try {
                    LoginInfoVariable.convertToLoginInfo(context, response, result);
                    // This log sits inside the try, so a null from getVariables() is caught along
                    // with parse errors.
                    Log.e("logininfo",result.getVariables().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess comes before the dialog is hidden, the same order as on the failure
                // path.
                callBack.onSuccess(result);
                hideProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                error.printStackTrace();
                // The callback gets error.toString(), and then the toast below shows only
                // getMessage().
                callBack.onFailure(error.toString());
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";responseBody:"+ responseBody + ";errorMsg:" + error.getMessage());
                }
                Log.e(TAG, "onFailure:" + error.getMessage());
                try {
                    // Toasts the error message, or "失败" (failed) when it is null or empty. The
                    // surrounding try swallows any exception from the toast, so hideProgressDialog
                    // below is still reached.
                    if (TextUtils.isEmpty(error.getMessage())) {
                        ToastUtil.showToast(context, "失败");
                    } else {
                        ToastUtil.showToast(context, error.getMessage());
                    }
                } catch (Exception e) {
                }
                // The dialog is hidden last, after the callback, the logs and the toast.
                hideProgressDialog();
            }
        });

    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd    原密码
     * @param mobile   手机号
     * @param newPwd 密码
     * @param callBack
     */
    public static void editPwd(final Context context, String msg, String mobile,
                               String oldPwd, String newPwd,
                               final HttpRequestCallback<BaseVo<BaseVariable>> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);

        String tempUrl = "https://api.portal.example/user/updatepwd";
        Log.e("url",tempUrl);
        // The old password goes under oldpwd and the new one under password, while login and
        // register name their password field pwd.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("oldpwd", oldPwd);
        map.put("password", newPwd);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                            Log.e(TAG, "response:" + response.toString());
                        }
                        // The login-info converter parses this reply too. Any exception is dropped
                        // without a trace, and onSuccess still receives the BaseVo that was handed
                        // to the converter.
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            LoginInfoVariable
                                    .convertToLoginInfo(context, response,
                                            result);
                            Log.e("logininfo", result.getVariables().toString());
                        } catch (Exception e) {
                        }
                        callBack.onSuccess(result);
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // Failure goes to the callback first, then to the logs, a toast and
                        // finally the dialog.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            // Same toast rule as in doLogin: the message, or "失败" when it is
                            // empty, with toast errors swallowed.
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 注册
     * @param context
     * @param mobile   手机号
     * @param password 密码
     * @param callBack
     */
    public static void register(final Context context, String msg, final String mobile,
                                String password, String  identityCode,
                                final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);

        String tempUrl = "https://api.portal.example/user/reg";
        Log.e("url",tempUrl);
        // Fields: mobile, pwd, checkCode taken from identityCode, type fixed at "1", and robotId
        // for this device.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("pwd", password);
        map.put("checkCode", identityCode);
        map.put("type", "1");
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e(TAG, response.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";response:" + response.toString());
                            Log.e(TAG, "response:" + response.toString());
                        }
                        // Parse exceptions are dropped silently. onSuccess always runs, with the
                        // BaseVo the converter was given.
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            LoginInfoVariable.convertToLoginInfo(context, response, result);
                        } catch (Exception e) {
                        }
                        callBack.onSuccess(result);
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        callBack.onFailure(error.toString());
                        // String.valueOf turns a missing body into the text "null", which happens
                        // when no JSON body came back, such as on a dropped connection.
                        Log.e(TAG, String.valueOf(responseBody));
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";responseBody:" + responseBody + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            // Empty messages fall back to "失败". A failing toast cannot keep the
                            // dialog from being hidden.
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Sends a GET that stores news under the given flag. No dialog is shown or hidden here, even
     * for a non-empty msg.
     */
    public static void collect(final Context context, String msg,
                               String newsid, String flag,
                               final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        // flag and newsid form the path and the device id the query string, all joined as is. For
        // example, flag "1" and newsid "42" give .../news/store/1/42?robotId= followed by the
        // device id.
        String tempUrl = "https://api.portal.example/news/store/"+ flag + "/" + newsid+"?robotId="+AppApplication.deviceId;
        Log.e("url",tempUrl);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        // This GET has no body; all data travels in the URL built above.
        httpClient.get(context, tempUrl,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        // The variables converter returns the fresh BaseVariable unchanged, so
                        // result holds only what convertJsonToBaseVO reads on its own. This call
                        // is outside any try, so an exception from it leaves onSuccess before the
                        // callback.
                        result = BaseVo.convertJsonToBaseVO(context, response,
                                result, new JsonToVariables<BaseVariable>() {

                                    @Override
                                    public BaseVariable getVariableInstance() {

                                        return new BaseVariable();
                                    }

                                    @Override
                                    public BaseVariable convert(BaseVariable t,
                                                                JSONObject jsonObject) {
                                        return t;
                                    }
                                });
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        // There is no super call and no toast here. The failure goes only to the
                        // callback and, under DEBUG, to the log.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + responseBody);
                        }
                    }
                });
    }

    /**
     * 清除已经收藏的新闻
     * @param context
     * @param msg
     * @param callBack
     */
    public static void delStore(final Context context, String msg,
                               final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        // The dialog is shown for a non-empty msg and hidden on both paths below.
        showProgressDialog(context, msg);
        String tempUrl = "https://api.portal.example/news/delstore";
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        // robotId is the only field; which device's favorites get cleared depends on
        // AppApplication.deviceId alone.
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        // This post overload takes no Context, so the library does not tie the request to one. The
        // no-arg JsonHandler also keeps the default charset rather than ENCODING.
        httpClient.post(tempUrl, params,new JsonHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        // The converter passes the variables through unchanged. As in collect, no
                        // try surrounds this, so a thrown exception skips both the callback and
                        // the hiding of the dialog.
                        result = BaseVo.convertJsonToBaseVO(context, response,result, new JsonToVariables<BaseVariable>() {

                            @Override
                            public BaseVariable getVariableInstance() {

                                return new BaseVariable();
                            }

                            @Override
                            public BaseVariable convert(BaseVariable t,JSONObject jsonObject) {
                                return t;
                            }
                        });
                        callBack.onSuccess(result);
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                        // The callback gets error.toString(), then the log, the toast and the
                        // hiding of the dialog follow.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";"+ "responseBody:" + error + ";errorMsg:"+ error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        // The dialog is hidden after the toast attempt, whether or not the toast
                        // failed.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Posts a vote on one article. newsid goes in nid and flag in type, both unchanged, and the
     * dialog is shown for a non-empty msg.
     */
    public static void likeOrDislike(final Context context, String msg, String newsid, String flag, final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);
        String tempUrl = "https://api.portal.example/news/zc";
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("nid", newsid);
        map.put("type", flag);
        map.put("robotId", AppApplication.deviceId);
        // The form carries three fields: nid, type and robotId.
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        // Same pass-through converter as in collect. It is outside any try, so an
                        // exception here ends onSuccess before the callback and before the dialog
                        // is hidden.
                        result = BaseVo.convertJsonToBaseVO(context, response,
                                result, new JsonToVariables<BaseVariable>() {

                                    @Override
                                    public BaseVariable getVariableInstance() {

                                        return new BaseVariable();
                                    }

                                    @Override
                                    public BaseVariable convert(BaseVariable t,
                                                                JSONObject jsonObject) {
                                        return t;
                                    }
                                });
                        callBack.onSuccess(result);
                        // The callback runs before the dialog is hidden.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString,
                                error);
                        // error.toString() goes to the callback, and then the toast shows the bare
                        // message or "失败".
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";"
                                    + "responseBody:" + error + ";errorMsg:"
                                    + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        // The dialog is hidden on the failure path too, after the toast.
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Fetches this device's channel list. No dialog is shown, so msg is unused. If conversion
     * throws, the error is printed and onFailure gets "失败".
     */
    public static void getBoard(final Context context, String msg,
                                final HttpRequestCallback<BaseVo<BaseVariable>> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        String tempUrl = "https://api.portal.example/channel/listByUser";

        // The only form field is robotId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("robotId",AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        Log.e("", "params~" + params.toString());

        Log.e("url",tempUrl);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The failure path sends error.toString() to the callback and then toasts.
                        // There is no dialog to hide, because getBoard never shows one.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        // The board converter's return value replaces this fresh object before it
                        // reaches the callback.
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            result = BoardVariable.convertToBoardList(context,
                                    response, result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure("失败");
                        }
                    }
                });
    }

    /**
     * Fetches page p of the stored news, with no form body and no dialog. p is appended to the
     * path, so p = 2 requests .../news/mystore/2. A reply the fav converter cannot parse is only
     * printed, and then neither callback method runs.
     */
    public static void getFav(final Context context, String msg, int p,
                              final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        String tempUrl = "https://api.portal.example/news/mystore/"+p;
        Log.e("url",tempUrl);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        // Null params means the POST carries no form fields; unlike getFav2, no robotId is sent.
        httpClient.post(context, tempUrl, null, new JsonHandler(
                ENCODING) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The callback gets error.toString(). A toast follows, with "失败" for an empty
                // message.
                callBack.onFailure(error.toString());
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";responseBody:"
                            + responseBody + ";errorMsg:" + error.getMessage());
                }
                Log.e(TAG, "onFailure:" + error.getMessage());
                try {
                    if (TextUtils.isEmpty(error.getMessage())) {
                        ToastUtil.showToast(context, "失败");
                    } else {
                        ToastUtil.showToast(context, error.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";response:"
                            + response.toString());
                }
                BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                try {
                    // The favorites converter's return value replaces result, and only then is
                    // onSuccess called.
                    result = FavVariable.convertToBoardList(context, response,
                            result);
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same page path as getFav, but shows the dialog, sends robotId and parses the reply
     * with the article-list converter. onSuccess runs even when parsing throws, with the BaseVo
     * that was handed to the converter.
     */
    public static void getFav2(final Context context, String msg, int p,
                               final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);
        // For example, p = 0 gives .../news/mystore/0. The page number is not range-checked here.
        String tempUrl = "https://api.portal.example/news/mystore/"+p;
        Log.e("url","url="+tempUrl);
        Map<String, String> map = new HashMap<String, String>();

        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        Log.e("", "params~" + params.toString());

        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params, new JsonHandler(
                ENCODING) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The failure goes to the callback, then to the log and a toast.
                callBack.onFailure(error.toString());
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";responseBody:"
                            + responseBody + ";errorMsg:" + error.getMessage());
                }
                Log.e(TAG, "onFailure:" + error.getMessage());
                try {
                    if (TextUtils.isEmpty(error.getMessage())) {
                        ToastUtil.showToast(context, "失败");
                    } else {
                        ToastUtil.showToast(context, error.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if (DEBUG) {
                    Log.d(TAG, "statusCode:" + statusCode + ";response:"
                            + response.toString());
                }
                BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                try {
                    // Parse errors are printed but do not stop the callback below.
                    result = ArticleVariable.convertToArticleList(context, response, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onSuccess(result);
                // The dialog is hidden after onSuccess.
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts robotId to channel/bydep and parses the reply into sub-item categories. No dialog is
     * shown. A parse exception is only printed, so no callback runs for it.
     */
    public static void getTopicBak(final Context context, String msg,
                                   final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        String tempUrl = "https://api.portal.example/channel/bydep";
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpclient = HttpAPI.getAsyncHttpClient(context);
        // This overload takes no Context, the same as in delStore.
        httpclient.post(tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Logs with Log.e whatever DEBUG is set to.
                        Log.e(TAG, "statusCode:" + statusCode
                                + "response" + response.toString());
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // The converter's result replaces the fresh BaseVo before onSuccess.
                            result = SubItemCategoryVariable
                                    .convertToSubItemCategoryList(context,
                                            response,  result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The callback gets error.toString(). The message, or "失败", is toasted
                        // after that.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Sends the same request as getTopicBak, to the same endpoint with the same robotId field.
     * Only the converter differs: the reply is parsed by BoardsVariable.
     */
    public static void getTopic(final Context context, String msg,
                                final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        String tempUrl = "https://api.portal.example/channel/bydep";
        Log.e("test", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpclient = HttpAPI.getAsyncHttpClient(context);
        // This overload takes no Context, so the library does not tie the request to one.
        httpclient.post(tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e(TAG, "statusCode:" + statusCode
                                + "response" + response.toString());
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // A parse exception is printed and neither callback method runs.
                            result = BoardsVariable
                                    .convertToSubItemCategoryList(context,
                                            response,  result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The callback gets error.toString() before the logs and the toast.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 保存订阅
     *
     * @param context
     * @param msg
     * @param idStr
     * @param callBack
     */
    public static void saveTopic(final Context context, String msg,
                                 String idStr,
                                 final HttpRequestCallback<BaseVo<BaseVariable>> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        String tempUrl = "https://api.portal.example/channel/subscript";
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        // idStr is sent unchanged in the cls field, and no dialog is shown for this request.
        map.put("cls", idStr);
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        Log.e(TAG, "----response.toString()----"
                                + response.toString());
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        // Here convertJsonToBaseVO sits inside the try, unlike in collect and
                        // delStore, so a parse exception is printed and no callback runs.
                        try {
                            // Only onSuccess is guarded by the try. The converter again returns
                            // the BaseVariable untouched.
                            result = BaseVo.convertJsonToBaseVO(context,
                                    response, result,
                                    new JsonToVariables<BaseVariable>() {

                                        @Override
                                        public BaseVariable convert(
                                                BaseVariable t,
                                                JSONObject jsonObject) {
                                            return t;
                                        }

                                        @Override
                                        public BaseVariable getVariableInstance() {
                                            return new BaseVariable();
                                        }
                                    });
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString,
                                error);
                        // The callback receives error.toString(). The toast below shows the
                        // message or its fallback.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseString:" + responseString
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                // From here on, an empty error message toasts "请求失败" (request
                                // failed) instead of "失败".
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    // 保存单个板子
    public static void singleSave(final Context context, String msg,
                                  String idStr, String type,
                                  final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        // type forms the last path segment and idStr goes in the cid field. For example, type "1"
        // posts to .../channel/subscriptByOne/1.
        String tempUrl = "https://api.portal.example/channel/subscriptByOne/" + type;
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", idStr);
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        Log.e(TAG, "----response.toString()----"
                                + response.toString());
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // As in saveTopic, conversion is inside the try, so an exception means
                            // no callback at all.
                            result = BaseVo.convertJsonToBaseVO(context,
                                    response, result,
                                    new JsonToVariables<BaseVariable>() {
                                        @Override
                                        public BaseVariable convert(
                                                BaseVariable t,
                                                JSONObject jsonObject) {
                                            return t;
                                        }
                                        @Override
                                        public BaseVariable getVariableInstance() {
                                            return new BaseVariable();
                                        }
                                    });
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString,
                                error);
                        // The failure reaches the callback as error.toString() and is then
                        // toasted, with "请求失败" for an empty message.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseString:" + responseString
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Searches by keyword. Both callbacks hide the dialog, also when conversion throws. In that
     * case the error is printed and onFailure gets "失败".
     */
    public static void search(final Context context, String msg, String content,
                              final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);
        String tempUrl = "https://api.portal.example/dahe/common/search";
        // Fields are added one at a time rather than through a map. keyword carries the caller's
        // content, and robotId goes along with it.
        RequestParams params = new RequestParams();
        params.add("keyword", content);
        params.add("robotId", AppApplication.deviceId);
        Log.e("url",tempUrl);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The dialog is hidden right after the callback and before the logs and
                        // the toast.
                        callBack.onFailure(error.toString());
                        hideProgressDialog();
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Unlike the other methods, the dialog goes away before the callback runs.
                        hideProgressDialog();
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode+ ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // The search converter's return value replaces result.
                            result = SearchVariable.convertToSearch(context, response, result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure("失败");
                        }
                    }
                });
    }

    /**
     * Joins ids into one comma-separated channels field and posts it with robotId, without a
     * dialog. A null array returns silently after the network check, so no callback fires.
     */
    public static void sort(final Context context, String msg,
                            String[] ids,
                            final HttpRequestCallback<BaseVo<BaseVariable>> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        if (ids == null) {
            return;
        }
        String tempUrl = "https://api.portal.example/channel/sort";
        Map<String, String> map = new HashMap<String, String>();
        StringBuilder data = new StringBuilder();

        // A comma follows every id except the last. {"3","7","12"} gives "3,7,12", a single id
        // gives just that id, and an empty array sends an empty string.
        for (int i = 0; i < ids.length; i++) {
            if (i == ids.length - 1) {
                data.append(ids[i]);
            } else {
                data.append(ids[i] + ",");
            }
        }
        map.put("channels", data.toString());
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        Log.e("url",tempUrl +params.toString());
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The callback gets error.toString(), and a toast follows with "请求失败" for
                        // an empty message.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // No JsonToVariables is passed here, unlike the other
                            // convertJsonToBaseVO calls; how that is handled is up to BaseVo. A
                            // thrown exception is printed and no callback runs.
                            result = BaseVo.convertJsonToBaseVO(context,
                                    response, result,
                                    null);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 三方登录
     */
    public static void thirdLogin(final Context context, String msg,String from,
                                  String oppenId, String nikeName,String type, String  head,
                                  final HttpRequestCallback<BaseVo> callBack) {
        // No dialog is shown for third-party login, whatever msg holds.
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        Log.e(TAG, "third login");

        String tempUrl = "https://api.portal.example/user/thiredload";
        // from, openid, type and nickname pass through as given. The head argument is sent under
        // the field name msg. No robotId is added.
        RequestParams params = new RequestParams();
        params.add("from",from);
        params.add("openid", oppenId);
        params.add("type",type);
        params.add("nickname",nikeName);
        params.add("msg",head);

        Log.e("url",tempUrl);

        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);


        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // The callback gets error.toString() and a toast follows. No dialog is
                        // involved.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";responseBody:" + responseBody
                                    + ";errorMsg:" + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // This uses the same converter as doLogin, but here its return value
                            // replaces result, and a parse exception stops the callback.
                            result = LoginInfoVariable.convertToLoginInfo(context, response, result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Posts nid and robotId for one article and parses the reply with DetailsVo. It skips both the
     * network check and the dialog, so an offline device goes straight to the request and any
     * connection error comes back through onFailure.
     */
    public static void getDetail(final Context context, String msg,
                                 String id,
                                 final HttpRequestCallback<BaseVo> callBack) {
        String tempUrl = "https://api.portal.example/news/detailPages";
        Map<String, String> map = new HashMap<String, String>();
        map.put("nid", id);
        map.put("robotId",AppApplication.deviceId);
        RequestParams params = new RequestParams(map);

        Log.e("test", params.toString());
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);


        httpClient.post(context, tempUrl, params,
                new JsonHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // The detail converter's return value replaces result. On an
                            // exception, only the trace is printed.
                            result = DetailsVo.convertToDetail(context,
                                    response, result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        error.printStackTrace();
                        Log.e("test", responseBody + " body");
                        // Here and in the next three methods the callback gets error.getMessage(),
                        // which can be null for exceptions without a message, rather than
                        // toString().
                        callBack.onFailure(error.getMessage());
                    }

                });
    }


    /**
     * Posts with no body to the getQdImgUrl endpoint and parses the reply with AdVariable. It has
     * no network check or dialog, and a parse exception is printed without any callback.
     */
    public static void getAd(final Context context, String id,
                             final HttpRequestCallback<BaseVo> callBack) {

        String tempUrl = "https://api.portal.example/dahe/common/getQdImgUrl";
        Log.e("xk","url:  "+ tempUrl);

        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);


        // Null params sends the POST with no form fields.
        httpClient.post(context, tempUrl, null,
                new JsonHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // The ad converter's return value replaces result before onSuccess.
                            result = AdVariable.convertToDetail(context,
                                    response, result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        error.printStackTrace();
                        Log.e("test", responseBody + " body");
                        // No toast is shown; the failure reaches the caller only as
                        // error.getMessage().
                        callBack.onFailure(error.getMessage());
                    }

                });
    }

    /**
     * Posts to the userAction endpoint, with id in the action field and p in params and no
     * robotId. There is no network check or dialog, and the reply goes through BaseVo.convert.
     */
    public static void analysis(final Context context, String msg, String id,String p,
                                final HttpRequestCallback<BaseVo> callBack) {

        String tempUrl = "https://api.portal.example/dahe/common/userAction";


        Map<String, String> map = new HashMap<String, String>();
        map.put("action", id);
        map.put("params",p);
        RequestParams params = new RequestParams(map);
        Log.e("test",tempUrl+" "+params);

        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);


        httpClient.post(context, tempUrl, params,
                new JsonHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                           // BaseVo.convert fills the result here, not one of the typed
                           // converters. An exception from it is printed and skips the callback.
                           result = BaseVo.convert(context,response,result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        error.printStackTrace();
                        Log.e("test", responseBody + " body");
                        // The failure text is error.getMessage(), which may be null, and no toast
                        // is shown.
                        callBack.onFailure(error.getMessage());
                    }

                });
    }


    /**
     * Posts id in the params field to the address endpoint. It follows analysis closely, including
     * BaseVo.convert, no network check, no dialog and the getMessage-based failure text.
     */
    public static void location(final Context context, String msg, String id,
                                final HttpRequestCallback<BaseVo> callBack) {

        String tempUrl = "https://api.portal.example/dahe/common/address";


        Map<String, String> map = new HashMap<String, String>();
        map.put("params", id);
        RequestParams params = new RequestParams(map);
        Log.e("test",tempUrl+" "+params);

        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);


        httpClient.post(context, tempUrl, params,
                new JsonHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        try {
                            // Parse exceptions are printed and no callback runs.
                            result = BaseVo.convert(context,response,result);
                            callBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        error.printStackTrace();
                        Log.e("test", responseBody + " body");
                        callBack.onFailure(error.getMessage());
                    }

                });
    }


    /**
     * Posts nid and robotId to the uninteresting endpoint. It follows likeOrDislike: a dialog for
     * a non-empty msg, the pass-through converter outside any try, and the dialog hidden on both
     * callback paths.
     */
    public static void uninterest(final Context context, String msg, String nid,
                                  final HttpRequestCallback<BaseVo> callBack) {
        if (!Utils.checkNet(context)) {
            ToastUtil.showToast(context, "网络无连接");
            return;
        }
        showProgressDialog(context, msg);
        String tempUrl = "https://api.portal.example/news/uninteresting";
        Log.e("", "tempUrl=" + tempUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("nid", nid);
        map.put("robotId", AppApplication.deviceId);
        RequestParams params = new RequestParams(map);
        AsyncHttpClient httpClient = HttpAPI.getAsyncHttpClient(context);
        httpClient.post(context, tempUrl, params,
                new JsonHandler(ENCODING) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode
                                    + ";response:" + response.toString());
                        }
                        BaseVo<BaseVariable> result = new BaseVo<BaseVariable>();
                        // No try surrounds this call, so an exception from it ends onSuccess
                        // before the callback and before the dialog is hidden.
                        result = BaseVo.convertJsonToBaseVO(context, response,
                                result, new JsonToVariables<BaseVariable>() {

                                    @Override
                                    public BaseVariable getVariableInstance() {

                                        return new BaseVariable();
                                    }

                                    @Override
                                    public BaseVariable convert(BaseVariable t,
                                                                JSONObject jsonObject) {
                                        return t;
                                    }
                                });
                        callBack.onSuccess(result);
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString,
                                error);
                        // The callback gets error.toString(). The log, a toast with "请求失败" as
                        // fallback, and the hiding of the dialog follow.
                        callBack.onFailure(error.toString());
                        if (DEBUG) {
                            Log.d(TAG, "statusCode:" + statusCode + ";"
                                    + "responseBody:" + error + ";errorMsg:"
                                    + error.getMessage());
                        }
                        Log.e(TAG, "onFailure:" + error.getMessage());
                        try {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.showToast(context, "请求失败");
                            } else {
                                ToastUtil.showToast(context, error.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Delegates to HttpAPI and has no other effect here.
     */
    public static void removeCookie() {
        HttpAPI.removeCookie();
    }


    /**
     * Delegates to HttpAPI with the given Context. pd is not touched, so a dialog shown by a
     * cancelled request is not hidden by this call.
     */
    public static void cancelRequest(Context context) {
        HttpAPI.cancelRequest(context);
    }

    /**
     * Hands a failure with a JSON body, or with none (a timeout or a dropped connection), on to
     * the String overload that each request overrides, which the library calls only for a text
     * body.
     */
    public static class JsonHandler extends JsonHttpResponseHandler {
        /**
         * The no-arg form keeps the library's default response charset.
         */
        public JsonHandler() {
            super();
        }

        /**
         * Passes the charset, here always ENCODING, used to decode response bodies.
         */
        public JsonHandler(String encoding) {
            super(encoding);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // A null errorResponse becomes a null responseBody, which the overrides then log as
            // "null". Otherwise the JSON is turned back into text before being passed on.
            onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
        }
    }

    /**
     * Does nothing when no dialog exists, so calling it twice, or from a request that never showed
     * one, has no effect.
     */
    private static void hideProgressDialog() {
        if (pd != null) {
            try {
                // Any exception from dismiss is swallowed. finally still clears pd, so the next
                // show never reuses a dialog whose dismiss failed.
                pd.dismiss();
            } catch (Exception e) {
            } finally {
                pd = null;
            }
        }
    }

    /**
     * Shows the shared dialog only for a non-empty msg. The text of msg is not placed on the
     * dialog, which shows the loaddialog layout. An existing pd is reused even if it was built
     * with another Context.
     */
    @SuppressLint("InlinedApi")
    private static void showProgressDialog(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (pd == null) {
            // Built with the MyDialogStyle theme, only on the first show after creation or after a
            // hide.
            pd = new Dialog(context, R.style.MyDialogStyle);
            pd.setContentView(R.layout.loaddialog);
        }

        try {
            // Exceptions from show are ignored and pd stays set, so the next hideProgressDialog
            // still clears it.
            pd.show();
        } catch (Exception e) {
        }
    }


}
