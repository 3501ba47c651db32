// Stand-in for the Sohu Changyan comment SDK's CyanSdk (not served): topics, comments, replies and likes kept in memory in this process.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.CommentReplyResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment service of this process. Every answer goes to the listener later, on the main thread;
 * callers get copies, so their changes do not touch the stored comments.
 */
public class CyanSdk {

    /** Actions on a comment. */
    public enum CommentActionType {
        DING
    }

    private static final int DEFAULT_PAGE_SIZE = 30;
    private static final int ERROR_NOT_FOUND = 404;
    private static final int ERROR_EMPTY = 400;
    /** Nobody signs in to this SDK, so posted comments carry this author. */
    private static final String GUEST_NICKNAME = "网友";

    private static CyanSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Source id to topic id. */
    private final Map<String, Long> topicIds = new HashMap<String, Long>();
    /** Topic id to its top-level comments, newest first. */
    private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
    /** Comment id to the stored comment, replies included. */
    private final Map<Long, Comment> comments = new HashMap<Long, Comment>();
    /** Reply id to the top-level comment it hangs under. */
    private final Map<Long, Comment> roots = new HashMap<Long, Comment>();
    /** Topic ids are numbered apart from the small article ids. */
    private long nextTopicId = 10000001L;
    private long nextCommentId = 1;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /**
     * Opens (creating on first use) the topic of a page and answers its id, the first page of
     * comments (pageSize, or the default when 0) with up to subSize replies each, and up to
     * hotSize most liked comments.
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        TopicLoadResp resp = new TopicLoadResp();
        synchronized (this) {
            Long id = topicIds.get(topicSourceId);
            if (id == null) {
                id = nextTopicId++;
                topicIds.put(topicSourceId, id);
                topics.put(id, new ArrayList<Comment>());
            }
            List<Comment> list = topics.get(id);
            resp.topic_id = id;
            resp.comments = page(list, pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE, 1, subSize);
            List<Comment> liked = new ArrayList<Comment>();
            for (Comment c : list) {
                if (c.support_count > 0) liked.add(c);
            }
            Collections.sort(liked, new Comparator<Comment>() {
                @Override
                public int compare(Comment a, Comment b) {
                    return b.support_count - a.support_count;
                }
            });
            resp.hots = page(liked, Math.max(hotSize, 0), 1, subSize);
        }
        succeed(listener, resp);
    }

    /**
     * Answers page pageNo (from 1) of pageSize top-level comments, newest first, each with up to
     * subSize replies.
     */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style,
                                 int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        TopicCommentsResp resp = new TopicCommentsResp();
        synchronized (this) {
            List<Comment> list = topics.get(topicId);
            if (list == null) {
                fail(listener, ERROR_NOT_FOUND, "topic not found");
                return;
            }
            resp.comments = page(list, pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE, pageNo, subSize);
        }
        succeed(listener, resp);
    }

    /**
     * Answers the number of comments and replies of the topic (by topicId, or by source id when
     * topicId is 0); a page nobody commented on has 0.
     */
    public void getCommentCount(String topicSourceId, String topicUrl, long topicId,
                                CyanRequestListener<TopicCountResp> listener) {
        TopicCountResp resp = new TopicCountResp();
        synchronized (this) {
            Long id = topicId > 0 ? Long.valueOf(topicId) : topicIds.get(topicSourceId);
            List<Comment> list = id == null ? null : topics.get(id);
            if (list != null) {
                for (Comment c : list) {
                    resp.count += 1 + c.reply_count;
                }
            }
        }
        succeed(listener, resp);
    }

    /**
     * DING likes the comment: its support_count goes up by one.
     */
    public void commentAction(long topicId, long commentId, CommentActionType action,
                              CyanRequestListener<CommentActionResp> listener) throws CyanException {
        synchronized (this) {
            Comment stored = comments.get(commentId);
            if (stored == null) {
                fail(listener, ERROR_NOT_FOUND, "comment not found");
                return;
            }
            if (action == CommentActionType.DING) {
                stored.support_count++;
            }
        }
        succeed(listener, new CommentActionResp());
    }

    /**
     * Answers page pageNo (from 1) of pageSize replies of a comment, newest first.
     */
    public void commentReplies(long topicId, long commentId, int pageSize, int pageNo, String orderBy,
                               CyanRequestListener<CommentReplyResp> listener) {
        CommentReplyResp resp = new CommentReplyResp();
        synchronized (this) {
            Comment stored = comments.get(commentId);
            if (stored == null) {
                fail(listener, ERROR_NOT_FOUND, "comment not found");
                return;
            }
            resp.comments = page(stored.comments, pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE, pageNo, 0);
        }
        succeed(listener, resp);
    }

    /**
     * Posts a comment to the topic, or with replyId != 0 a reply to that comment (a reply to a
     * reply goes under the same top-level comment). Answers the new comment's id. Throws at once
     * when content is empty.
     */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int cmtSpStatus,
                              float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        if (TextUtils.isEmpty(content)) {
            throw new CyanException(ERROR_EMPTY, "content is empty");
        }
        SubmitResp resp = new SubmitResp();
        synchronized (this) {
            Comment root = null;
            List<Comment> list = null;
            if (replyId != 0) {
                Comment parent = comments.get(replyId);
                if (parent == null) {
                    fail(listener, ERROR_NOT_FOUND, "comment not found");
                    return;
                }
                root = roots.containsKey(replyId) ? roots.get(replyId) : parent;
            } else {
                list = topics.get(topicId);
                if (list == null) {
                    fail(listener, ERROR_NOT_FOUND, "topic not found");
                    return;
                }
            }
            Comment c = new Comment();
            c.comment_id = nextCommentId++;
            c.content = content;
            c.passport = new Passport();
            c.passport.nickname = GUEST_NICKNAME;
            c.passport.img_url = "";
            c.create_time = System.currentTimeMillis();
            comments.put(c.comment_id, c);
            if (root != null) {
                root.comments.add(0, c);
                root.reply_count++;
                roots.put(c.comment_id, root);
            } else {
                list.add(0, c);
            }
            resp.id = c.comment_id;
        }
        succeed(listener, resp);
    }

    /**
     * Opens the comment screen of the page: its comments, newest first, and a box to post one.
     */
    public void viewComment(String topicSourceId, String title, Context context) {
        context.startActivity(new Intent(context, CyanCommentActivity.class)
                .putExtra(CyanCommentActivity.EXTRA_SOURCE_ID, topicSourceId)
                .putExtra(CyanCommentActivity.EXTRA_TITLE, title));
    }

    /**
     * Stored text has no emoji markup, so it comes back as it is (null too).
     */
    public static String unmaskEmoji(String text) {
        return text;
    }

    /** Copies of one page of the list, each with copies of up to subSize replies. */
    private static List<Comment> page(List<Comment> list, int pageSize, int pageNo, int subSize) {
        List<Comment> out = new ArrayList<Comment>();
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            out.add(copy(list.get(i), subSize));
        }
        return out;
    }

    private static Comment copy(Comment c, int subSize) {
        Comment out = new Comment();
        out.comment_id = c.comment_id;
        out.content = c.content;
        out.passport = new Passport();
        out.passport.nickname = c.passport.nickname;
        out.passport.img_url = c.passport.img_url;
        out.support_count = c.support_count;
        out.reply_count = c.reply_count;
        out.create_time = c.create_time;
        out.comments = page(c.comments, Math.max(subSize, 0), 1, 0);
        return out;
    }

    private <T> void succeed(final CyanRequestListener<T> listener, final T data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(data);
            }
        });
    }

    private void fail(final CyanRequestListener<?> listener, int code, String msg) {
        final CyanException e = new CyanException(code, msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }
}
