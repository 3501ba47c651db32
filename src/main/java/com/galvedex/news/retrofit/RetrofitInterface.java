/*
 * Declares Retrofit endpoints as form-encoded POSTs to absolute URLs. Each one returns an RxJava
 * Observable of a BaseResult whose type argument gives the shape of its data. Most methods send a
 * map of form fields; getAd sends a single temp field. getSMSCode and getCode post to the same SMS
 * endpoint, getCode with string-only values. Where BaseResult is raw, Gson fills data with generic
 * maps, lists or primitives instead of a specific class.
 */
package com.galvedex.news.retrofit;

import com.galvedex.news.pj.BaseResult;
import com.galvedex.news.vo.Article;
import com.galvedex.news.vo.IndexData;
import com.galvedex.news.vo.SubItem;
import com.galvedex.news.vo.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RetrofitInterface {

    /**
     * getAd and getAdImg post to the same endpoint: this one sends only the temp field, the other
     * sends any map of fields.
     */
    @POST("https://newsapp.example/dahe/common/getQdImgUrl")
    @FormUrlEncoded
    Observable<BaseResult> getAd(@Field("temp") String temp);

    @POST("https://newsapp.example/dahe/common/getQdImgUrl")
    @FormUrlEncoded
    Observable<BaseResult> getAdImg(@FieldMap Map<String, Object> param);

    //短信验证码
    @POST("https://newsapp.example/dahe/common/sms")
    @FormUrlEncoded
    Observable<BaseResult> getSMSCode(@FieldMap Map<String, Object> param);
    //注册接口
    @POST("https://newsapp.example/user/reg")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> register(@FieldMap Map<String, Object> param);

    /**
     * Like register and thirdLogin, this returns the logged-in user as a UserInfo in data.
     */
    @POST("https://newsapp.example/user/login")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> phoneLogin(@FieldMap Map<String, Object> param);

    //第三方登录
    @POST("https://newsapp.example/user/thiredload")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> thirdLogin(@FieldMap Map<String, Object> param);
    //获取板块信息
    @POST("https://newsapp.example/channel/listByUser")
    @FormUrlEncoded
    Observable<BaseResult<IndexData>> getBoard(@FieldMap Map<String, Object> param);
    //频道保存
    @POST("https://newsapp.example/channel/subscript")
    @FormUrlEncoded
    Observable<BaseResult> saveChannels(@FieldMap Map<String, Object> param);

    /**
     * Here data is a list, so a SubscriberCallBack<List<SubItem>> receives the whole list in
     * onSuccess.
     */
    @POST("https://newsapp.example/channel/bydep")
    @FormUrlEncoded
    Observable<BaseResult<List<SubItem>>> getChannels(@FieldMap Map<String, Object> param);

    /**
     * Also returns a list in data, here of Article items, whose fields are chosen by the caller's
     * map.
     */
    @POST("https://newsapp.example/news/last")
    @FormUrlEncoded
    Observable<BaseResult<List<Article>>> getArticleList(@FieldMap Map<String, Object> param);

    /**
     * Unlike the list call above, data here holds a single Article.
     */
    @POST("https://newsapp.example/news/detailPages")
    @FormUrlEncoded
    Observable<BaseResult<Article>> getDetail(@FieldMap Map<String, Object> param);

    //获取验证码
    @POST("https://newsapp.example/dahe/common/sms")
    @FormUrlEncoded
    Observable<BaseResult> getCode(@FieldMap Map<String, String> params);


    //修改密码
    @POST("https://newsapp.example/user/updatepwd")
    @FormUrlEncoded
    Observable<BaseResult> editPwd(@FieldMap Map<String, Object> param);

}
