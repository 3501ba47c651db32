// Stand-in for the Umeng social SDK's SnsPlatform (not served): a platform entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share board entry.
 */
public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
