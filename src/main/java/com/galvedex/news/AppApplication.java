/*
 * Sets up process-wide state when the app starts. Startup initializes the share, analytics, push
 * and crash-report libraries, computes a device identifier and a device description, and reloads
 * the logged-in user from the disk cache under the key "userinfo". The login lives in a static
 * field, so isLogin and getLoginInfo answer from memory, while setLoginInfo writes each change
 * straight back to the cache. The static context and cache accessors depend on mContext, which is
 * set only in onCreate. A lifecycle callback keeps at most two detail-comment screens alive at
 * once.
 */
package com.galvedex.news;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.ui.NewsDetailCommentActivity;
import com.galvedex.news.util.ACache;
import com.galvedex.news.util.FileUtils;
import com.galvedex.news.vo.UserInfo;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppApplication extends MultiDexApplication {
    public static final boolean DEBUG = true;
    public static final String TAG = "AppApplication";
    /**
     * Assigned in onCreate and null before then; getContext and getCache both rely on it.
     */
    private static Context mContext;
    public static ACache mCache;
    public static final String SETTING = "app_setting";
    public static  boolean isIndexRefresh = false;
    private SharedPreferences sp;

    public static String deviceId;

    /**
     * Static, so every caller shares one login; null means logged out, which is exactly what
     * isLogin tests.
     */
    private static UserInfo loginInfo;
    public static String deviceInfo;

    {
        // Instance initializer: it runs while the Application object is constructed, before
        // attachBaseContext and onCreate, so the share platform keys are registered before
        // UMShareAPI.get is called.
        Config.DEBUG = true;
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET",
                "https://api.weibo.com/oauth2/default.html");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Config.DEBUG = true;

        mContext = this;
        Utils.init(this);
        UMShareAPI.get(this);
        //初始化计数工具
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);

        // Computed once per process start and kept in a public static field for other code to
        // read.
        deviceId = com.galvedex.news.util.Utils.getUnique(this);
        Log.e("test", "device id " + deviceId);

        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
        if (null == sp)
            sp = getSharedPreferences(SETTING, Context.MODE_PRIVATE);

        // Restores the user that saveLoginInfo stored under the same key, so a login survives a
        // process restart.
        loginInfo = (UserInfo)ACache.get(this).getAsObject("userinfo");

        // Every activity created after this point passes through LimitActivityCallback, including
        // each NewsDetailCommentActivity it limits.
        registerActivityLifecycleCallbacks(new LimitActivityCallback());

        deviceInfo = com.galvedex.news.util.Utils.getDeviceInfo();
        Log.e("test", deviceInfo);
    }


    public static Context getContext() {
        return mContext;
    }

    /**
     * Creates the cache on the first call and reuses it afterwards; onCreate and saveLoginInfo
     * call ACache.get directly instead of going through this field.
     */
    public static ACache getCache(){
        if(mCache == null){
            mCache = ACache.get(getContext());
        }
        return mCache;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext because it runs before onCreate, so classes from secondary dex
        // files can load during onCreate.
        MultiDex.install(this);
    }

    private void saveLoginInfo() {
        ACache.get(this).put("userinfo", loginInfo);
    }

    /**
     * The cookie is removed first; then setLoginInfo(null) clears the static login and also passes
     * null to the cache under "userinfo".
     */
    public void logout() {
        HttpRequest.removeCookie();
        setLoginInfo(null);
    }

    public static boolean isLogin(){
        return loginInfo != null;
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Starts empty, so a failed lookup returns "" rather than null; a null or empty
        // versionName also gives "".
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public UserInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Writes the static field, which is shared by all callers despite the this. prefix, and then
     * persists it at once.
     */
    public void setLoginInfo(UserInfo loginInfo) {
        this.loginInfo = loginInfo;
        saveLoginInfo();
    }

    /**
     * 得到网络图片缓存的大小
     */
    public static String getTempSize(Context context){
        // The disk cache folder for network images, which sits under the app's cache directory.
        String bachPath = context.getCacheDir()+"/image_manager_disk_cache";
        File file = new File(bachPath);
        float size = FileUtils.getFileSize(file);
        // Below 1,048,576 bytes the size is shown in whole KB, otherwise in whole M. For example,
        // 500000 bytes gives 488KB, and 1572864 bytes gives 1536/1024 truncated to 1M.
        return size < 1024 * 1024 ? (int) size / 1024 + "KB" : (int) size / 1024 / 1024+"M";
    }

    /**
     * Caps how many NewsDetailCommentActivity screens stay open; other activities are only logged.
     */
    private class LimitActivityCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Tracked detail screens, oldest first.
         */
        final List<Activity> list = new ArrayList<Activity>();
        final int limit = 2;

        private LimitActivityCallback() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.e("test", "activity create " + activity.getComponentName());
            if (activity instanceof NewsDetailCommentActivity) {
                // With limit 2, creating a third detail screen finishes the oldest one and drops
                // it, so the list never holds more than two after the add.
                if (list.size() >= limit) {
                    list.get(0).finish();
                    list.remove(0);
                }
                list.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.e("test", "activity destroy " + activity.getComponentName());
            // Removes by identity, so destroyed screens are not kept in the list. An untracked
            // activity, or one already dropped in onActivityCreated, matches nothing and leaves
            // the list unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (activity == list.get(i)) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

}
