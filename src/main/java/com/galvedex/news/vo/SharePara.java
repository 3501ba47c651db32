package com.galvedex.news.vo;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Body of the "fx" share report, sent as JSON: the shared url, the article id and the platform
 * code.
 */
public class SharePara {

    private String url;
    private int id;
    private int platform;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Server code of a share platform: 1 Sina Weibo, 2 WeChat, 3 WeChat Moments, 4 QQ, 5 QZone,
     * 0 anything else (such as the copy-link entry).
     */
    public int getPlatformType(SHARE_MEDIA media) {
        if (media == null) {
            return 0;
        }
        switch (media) {
            case SINA:
                return 1;
            case WEIXIN:
                return 2;
            case WEIXIN_CIRCLE:
                return 3;
            case QQ:
                return 4;
            case QZONE:
                return 5;
            default:
                return 0;
        }
    }
}
