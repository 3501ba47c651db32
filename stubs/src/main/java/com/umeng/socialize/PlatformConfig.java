// Stand-in for the Umeng social SDK's PlatformConfig (not served): platform keys, unused because the platforms are not reached.
package com.umeng.socialize;

/**
 * Platform keys. The platforms are not reached from here, so the keys are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
