// Stand-in for the Sohu Changyan comment SDK's TopicCommentsResp (not served): one page of a topic's comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to getTopicComments: one page of comments, newest first.
 */
public class TopicCommentsResp {
    public List<Comment> comments = new ArrayList<Comment>();
}
