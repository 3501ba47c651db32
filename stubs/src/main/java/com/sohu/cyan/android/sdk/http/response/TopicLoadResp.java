// Stand-in for the Sohu Changyan comment SDK's TopicLoadResp (not served): a topic with its first page of comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to loadTopic: the topic id, the most liked comments and the newest comments.
 */
public class TopicLoadResp {
    public long topic_id;
    public List<Comment> hots = new ArrayList<Comment>();
    public List<Comment> comments = new ArrayList<Comment>();
}
