// Stand-in for the Sohu Changyan comment SDK's CommentActionResp (not served): answer to a like.
package com.sohu.cyan.android.sdk.http.response;

/**
 * Answer to commentAction; the app reads nothing from it.
 */
public class CommentActionResp {
}
