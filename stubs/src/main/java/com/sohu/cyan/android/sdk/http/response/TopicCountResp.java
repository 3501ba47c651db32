// Stand-in for the Sohu Changyan comment SDK's TopicCountResp (not served): the number of comments of a topic.
package com.sohu.cyan.android.sdk.http.response;

/**
 * Answer to getCommentCount: comments and replies of the topic.
 */
public class TopicCountResp {
    public int count;
}
