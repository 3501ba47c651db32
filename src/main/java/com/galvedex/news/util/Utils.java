/*
 * Static Android helpers for screen metrics, connectivity checks, a URL-keyed file cache, time
 * formatting and a device identifier. The cache path comes from getCacheFile, which both saveCache
 * overloads and getCacheContent use, so text written for a URL is read back for that same URL;
 * getCacheContentToJson parses that text. The cache methods, checkNet and getUnique swallow errors
 * and return false, null or a fallback value instead of throwing.
 */
package com.galvedex.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Shared pattern used by timeAgo for times more than a day old.
     */
    static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    private static final boolean DEBUG = false;

    /**
     * Fills a new DisplayMetrics from the default display's current metrics, including its width
     * and height in pixels.
     */
    public static DisplayMetrics getDisplayWidthHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);// 当前屏幕的实际分辨率
        return dm;

    }

    /**
     * Returns true only when an active network exists and reports both isConnected and state
     * CONNECTED; a missing service or any exception gives false.
     */
    public static boolean checkNet(Context context) {
        boolean isconn = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isconn = true;
            } else {
                isconn = false;
            }
        } catch (Exception e) {
            isconn = false;
        }
        return isconn;
    }

    /**
     * 获取缓存中的数据
     */
    public static JSONObject getCacheContentToJson(String url) {
        // Returns null when no cache file exists, when the file is empty, or when its text isn't
        // valid JSON.
        String cacheString = getCacheContent(url);
        JSONObject mJsonObject = null;
        if (!TextUtils.isEmpty(cacheString)) {
            try {
                mJsonObject = new JSONObject(cacheString);
            } catch (JSONException e) {
            }
        }
        return mJsonObject;
    }

    /**
     * 获取缓存数据
     */
    public static String getCacheContent(String url) {
        String result;

        File f = getCacheFile(url);
        // A missing file yields null; a read error keeps what was read so far, which may be an
        // empty string.
        if (f.exists()) {
            StringBuffer sb = new StringBuffer();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(f));
                String readLine = "";
                while ((readLine = br.readLine()) != null) {
                    // Lines are joined without separators, so line breaks in the stored text are
                    // dropped; single-line JSON reads back unchanged.
                    sb.append(readLine);
                }
            } catch (Exception e) {

            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        br = null;
                    }
                }
            }
            result = sb.toString();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 获取缓存文件
     */
    public static File getCacheFile(String url) {
        // SD卡中存放文件的主文件夹;
        String fileCacheDir = Environment.getExternalStorageDirectory()
                + File.separator + "com.galvedex.haokan";
        File cdfanerDir = new File(fileCacheDir);
        // mkdir creates only one level, so the app folder has to exist before the fileCache folder
        // beneath it is created.
        if (!cdfanerDir.exists()) {
            cdfanerDir.mkdir();
        }
        // 中存放文件的文件夹
        fileCacheDir = fileCacheDir + File.separator + "fileCache"
                + File.separator;
        File dir = new File(fileCacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 获得缓存文件
        String fileName = DigestUtils.md5Hex(url);

        // The name is the 32-hex-character MD5 of the URL, so each URL maps to one fixed-length
        // file name; the file itself is not created here.
        File f = new File(fileCacheDir + fileName);
        return f;
    }

    public static void saveCache(String url, JSONObject json) {
        // A null object is skipped; otherwise its string form goes through the String overload.
        if (json != null)
            saveCache(url, json.toString());
    }

    /**
     * 保存缓存
     */
    public static void saveCache(String url, String json) {
        // store json to file;
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(url)) {
            // FileWriter truncates any existing file, so each save replaces the previous text
            // cached for that URL; write errors are ignored.
            File f = getCacheFile(url);
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(f));
                bw.write(json);
            } catch (IOException e) {
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        bw = null;
                    }
                }
            }
        }
    }

    public static boolean checkWifi(Context context) {
        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Missing connection info counts as IP 0, so Wi-Fi counts only when it is enabled and
        // holds a nonzero address.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 时间戳转换为日期字符串
     */
    public static String timeStamp2Date(long timestap, String formats) {
        String timestamp;
        // A null or empty pattern falls back to full date and time; timestap is milliseconds since
        // the epoch.
        if (formats == null || formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats, Locale.CHINA);
        timestamp = sdf.format(new Date(timestap));
        return timestamp;
    }

    public static <T> ArrayList<T> List2ArrayList(List<T> list) {
        // Copies into a new ArrayList in the source list's iteration order.
        ArrayList<T> l = new ArrayList<T>();
        for (T t : list) {
            l.add(t);
        }
        return l;
    }

    /**
     * Always returns the fixed string "os:android".
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("os:android");
        return sb.toString();
    }

    /**
     * Prefers the telephony device id. If there is none or that call throws, a
     * 32-character hex random UUID is used instead. It is stored under "uuid" so later calls
     * return the same value.
     */
    public static final String getUnique(Context context) {
        String unique = "";
        try {
            try {
                TelephonyManager telePhonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                unique = telePhonyManager.getDeviceId();
                // A device without telephony has no id: it takes the generated one below.
                if (TextUtils.isEmpty(unique)) {
                    throw new IllegalStateException("no device id");
                }
            } catch (Exception e) {

                SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
                unique = sp.getString("uuid", "");
                if (TextUtils.isEmpty(unique)) {
                    UUID uuid = UUID.randomUUID();
                    unique = uuid.toString().replace("-", "");
                    sp.edit().putString("uuid", unique).commit();
                }

                // The trace is printed on every fallback, including the deliberate no-device-id
                // case.
                e.printStackTrace();
            }
        } finally {
            // Returning from finally discards any exception thrown in the fallback block, so the
            // caller gets whatever unique holds, at worst an empty string.
            return unique;
        }

    }

    public static String timeAgo(long mill) {
        long now = new Date().getTime();

        // Buckets the gap in milliseconds: under one minute, then whole minutes up to and
        // including 60, then whole hours up to 24, else the date; a future time gives a negative
        // gap and takes the first label.
        if (now - mill < 1 * 60 * 1000) {
            return "刚刚";
        }
        if (now - mill <= 60 * 60 * 1000) {
            // Example: a 125,000 ms gap gives 125000 / 60000 = 2 minutes; exactly 3,600,000 ms
            // still lands here, as 60.
            return (now - mill) / (60 * 1000) + "分钟前";
        }
        if (now - mill <= 60 * 60 * 24 * 1000) {
            return (now - mill) / (60 * 60 * 1000) + "小时前";
        }
        // Older times are formatted as yyyy/MM/dd by the shared formatter.
        return format.format(mill);
    }
}
