// Stand-in for the Umeng social SDK's SHARE_MEDIA (not served): the share and sign-in platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Platforms; MORE stands for a platform the app adds itself.
 */
public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, MORE;

    /**
     * A platform of the app's own (e.g. copy link); its mPlatform is MORE.
     */
    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon,
                                                int index) {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = MORE;
        return platform;
    }
}
