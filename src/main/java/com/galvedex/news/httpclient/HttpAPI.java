/*
 * Keeps one AsyncHttpClient and one PersistentCookieStore in static fields, creates each lazily on
 * first use, and reuses them afterwards. getAsyncHttpClient configures the client once: it sets
 * the cookie store, a 30-second timeout, no retries, fixed headers and a user agent built from
 * package and device info, and can reroute requests to the host in the news.server system
 * property. getCookies, removeCookie and getCookieString all work on that same cookie store, and
 * cancelRequest cancels the shared client's requests for a context.
 */
package com.galvedex.news.httpclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galvedex.news.AppApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * HttpAPI　 http请求工具
 * appUserAgent 应用user agent
 *
 */
public class HttpAPI {

    /**
     * Built once by getAsyncHttpClient, so every later caller gets the same configured instance.
     */
    private static AsyncHttpClient ahc = null;
    private static PersistentCookieStore persistentCookieStore = null;
    /**
     * User agent string cached after its first build in getUserAgent.
     */
    private static String appUserAgent = null;

    public static AsyncHttpClient getAsyncHttpClient(Context context) {
        if (persistentCookieStore == null) {
            // The application context is used so that the long-lived static store does not keep
            // the caller's context.
            persistentCookieStore = new PersistentCookieStore(context.getApplicationContext());
        }
        if (ahc == null) {
            ahc = new AsyncHttpClient();
            ahc.setCookieStore(persistentCookieStore);
            ahc.setTimeout(30 * 1000);
            // With zero retries, a failed request is reported once and is not sent again.
            ahc.setMaxRetriesAndTimeout(0, 0);
            ahc.addHeader("Refer", "https://newsapp.example/");
            ahc.addHeader("version", "1.0");
            ahc.addHeader("os", "android");
            ahc.addHeader("robotId", AppApplication.deviceId);
            ahc.setUserAgent(getUserAgent(context));
            // The system property news.server (e.g. http://127.0.0.1:8080) routes every request
            // to that server; unset, the URLs stay as written.
            String server = System.getProperty("news.server");
            if (server != null) {
                URI uri = URI.create(server);
                final HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
                ((DefaultHttpClient) ahc.getHttpClient()).setRoutePlanner(new HttpRoutePlanner() {
                    @Override
                    public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
                        // The request's own target is ignored, and a direct route to the fixed
                        // host is returned.
                        return new HttpRoute(host);
                    }
                });
            }
        }
        return ahc;
    }


    /**
     * Returns the same store the client uses, and creates it if no client has been built yet.
     */
    public static PersistentCookieStore getCookies(Context context) {
        if (persistentCookieStore == null) {
            persistentCookieStore = new PersistentCookieStore(context.getApplicationContext());
        }
        return persistentCookieStore;
    }

    private static String getUserAgent(Context context) {
        if (appUserAgent == null || appUserAgent == "") {
            StringBuilder ua = new StringBuilder("https://newsapp.example/");
            ua.append('/' + getPackageInfo(context).versionName + '_' + getPackageInfo(context).versionCode);// app版本
            ua.append("/Android");// 系统信息
            ua.append('/' + Build.VERSION.RELEASE);// 系统版本
            ua.append('/' + Build.MODEL); // 机型
            appUserAgent = ua.toString();

        }
        return appUserAgent;
    }

    /**
     * Never returns null: a failed lookup is printed, and an empty PackageInfo is returned
     * instead, with versionName null and versionCode 0.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * Goes through getAsyncHttpClient, so it builds the client if none exists. The true argument
     * lets requests that are already running be interrupted.
     */
    public static void cancelRequest(Context context) {
        getAsyncHttpClient(context).cancelRequests(context, true);
    }

    /**
     * Does nothing before a store exists; otherwise it empties the store that the client shares.
     */
    public static void removeCookie() {
        if (persistentCookieStore != null) {

            persistentCookieStore.clear();
        }
    }

    public static String getCookieString(Context context) {
        // Reads back the store that setCookieStore placed in the client's HttpContext and joins
        // its cookies as name=value pairs, for example a=1; b=2. With no cookies the result is an
        // empty string.
        PersistentCookieStore cookieStore = (PersistentCookieStore) getAsyncHttpClient(context).getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        List<Cookie> cookies = cookieStore.getCookies();
        StringBuffer sb = new StringBuffer();
        boolean isFrist = true;
        for (Cookie cookie : cookies) {
            // The separator goes before every cookie except the first, so none trails the last
            // one.
            if (!isFrist) {
                sb.append("; ");
            }
            isFrist = false;
            sb.append(cookie.getName() + "=" + cookie.getValue());
        }
        return sb.toString();
    }
}
