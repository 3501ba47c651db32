// Stand-in for the Sohu Changyan comment SDK's Passport (not served): the author shown with a comment.
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class Passport implements Serializable {
    public String nickname;
    public String img_url;
}
