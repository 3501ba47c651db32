// Stand-in for the Sohu Changyan comment SDK's CommentReplyResp (not served): one page of a comment's replies.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to commentReplies: one page of replies, newest first.
 */
public class CommentReplyResp {
    public List<Comment> comments = new ArrayList<Comment>();
}
