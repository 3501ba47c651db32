// Stand-in for the Sohu Changyan comment SDK's SubmitResp (not served): the id of a posted comment.
package com.sohu.cyan.android.sdk.http.response;

/**
 * Answer to submitComment: the new comment's id.
 */
public class SubmitResp {
    public long id;
}
