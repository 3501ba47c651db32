// Stand-in for the Sohu Changyan comment SDK's Comment (not served): one comment with its replies.
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment; {@link #comments} holds its replies, newest first.
 */
public class Comment implements Serializable {
    public long comment_id;
    public String content;
    public Passport passport;
    public int support_count;
    public int reply_count;
    /** Creation time in milliseconds. */
    public long create_time;
    public List<Comment> comments = new ArrayList<Comment>();

    public long getCreate_time() {
        return create_time;
    }
}
