/*
 * Tests the article comment screens through the CyanSdk client. topic and submit post directly
 * through the SDK and block until their listener holds an answer. open starts
 * NewsDetailCommentActivity and waits for its topicId, and post drives PostCommentActivity, then
 * hands its result back to the screen that started it. In the article screen, RecyclerView
 * positions run one ahead of adapter.getItem indices, so getItem(1) is shown at row 2.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.viewholder.CommentTitle;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import torderel.com.commentcy.PostCommentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on the comment stand-in; each test has its own article, as the service lives with the JVM. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    private static CyanSdk sdk() {
        return CyanSdk.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Keeps what the comment service answers. */
    private static class Answer<T> implements CyanRequestListener<T> {
        /**
         * Stays null until the service answers; callers poll it with Backend.waitFor. A failure is
         * ignored and leaves it null.
         */
        T data;

        public void onRequestSucceeded(T data) {
            this.data = data;
        }

        public void onRequestFailed(CyanException e) {
        }
    }

    /**
     * Blocks until the topic for sourceId has loaded and returns its topic_id, which submit needs.
     */
    static long topic(String sourceId) throws Exception {
        Answer<TopicLoadResp> a = new Answer<>();
        sdk().loadTopic(sourceId, "", "", "", 1, 0, "", "", 30, 5, a);
        Backend.waitFor(() -> a.data != null);
        return a.data.topic_id;
    }

    /** Posts through the comment service what other readers wrote before; answers its id. */
    static long submit(long topicId, String text, long replyId) throws Exception {
        Answer<SubmitResp> a = new Answer<>();
        // A replyId of 0 posts a top-level comment; another id posts a reply under that comment.
        sdk().submitComment(topicId, text, replyId, "", 0, 0, "", a);
        Backend.waitFor(() -> a.data != null);
        return a.data.id;
    }

    /** Opens an article as the feed does, once its comment topic has loaded. */
    private static ActivityController<NewsDetailCommentActivity> open(String id) throws Exception {
        ActivityController<NewsDetailCommentActivity> c = Robolectric.buildActivity(NewsDetailCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailCommentActivity.class)
                        .putExtra("id", id).putExtra("url", Backend.server().url() + "/page/" + id + ".html")).setup();
        // topicId is read by reflection. It is 0 until the screen's own topic load has finished.
        Backend.waitFor(() -> (long) ReflectionHelpers.getField(c.get(), "topicId") != 0);
        return c;
    }

    /** Writes text in the PostCommentActivity that from just started and hands its result back. */
    private static Intent post(Activity from, String text) throws Exception {
        // Takes from's latest started intent, which must be the one that opened the post screen.
        Intent open = shadowOf(from).getNextStartedActivity();
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, open).setup().get();
        ((EditText) post.findViewById(R.id.content)).setText(text);
        post.findViewById(R.id.post).performClick();
        // The post screen finishes after posting, and its result code and intent are read after
        // that.
        Backend.waitFor(post::isFinishing);
        // The result is passed to from through its shadow, which calls onActivityResult with the
        // intent that started the post screen.
        shadowOf(from).receiveResult(open, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        return open;
    }

    private static RecyclerView recycler(View v) {
        // Depth-first search for the first RecyclerView inside v, v itself included; returns null
        // if there is none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The row at an adapter position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the list lay out the row, since off-screen positions have no view
        // holder.
        list.scrollToPosition(position);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsPageInThenPostReplyOpenDetailAndLike() throws Exception {
        long topicId = topic("1100");
        // Twenty-one comments are one more than a page of 20, so the oldest appears only after
        // paging.
        for (int i = 1; i <= 21; i++) {
            submit(topicId, "c" + i, 0);
        }
        ActivityController<NewsDetailCommentActivity> c = open("1100");
        NewsDetailCommentActivity detail = c.get();
        RecyclerArrayAdapter adapter = ReflectionHelpers.getField(detail, "adapter");
        RecyclerView list = recycler(detail.findViewById(R.id.recyclerView));
        TextView count = (TextView) detail.findViewById(R.id.comment_count);
        // A page of 20 after the title row, newest first; the next page comes at the end of the list.
        Backend.waitFor(() -> adapter.getCount() == 21 && "21".equals(count.getText().toString()));
        // Item 1 holds c21, the newest; c1 was posted first and comes with the second page.
        assertEquals("c21", ((Comment) adapter.getItem(1)).content);
        // Bringing the last row into view asks for the next page, which adds c1 as the 22nd item.
        row(list, adapter.getItemCount() - 1);
        Backend.waitFor(() -> adapter.getCount() == 22);
        assertEquals("c1", ((Comment) adapter.getItem(21)).content);

        ((ViewGroup) detail.findViewById(R.id.bottom)).getChildAt(1).performClick(); // 写评论
        Intent asked = post(detail, "mine");
        // The post screen is opened with the article's topic id.
        assertEquals(topicId, asked.getLongExtra("topic_id", 0));
        // The new comment is inserted at item 1, ahead of c21, without a reload.
        Comment mine = (Comment) adapter.getItem(1);
        assertEquals("mine", mine.content);
        assertEquals("c21", ((Comment) adapter.getItem(2)).content);

        row(list, 2).findViewById(R.id.reply_btn).performClick();
        asked = post(detail, "re");
        // The reply button on row 2 targets item 1, mine.
        assertEquals(mine.comment_id, asked.getLongExtra("reply_id", 0));
        // The reply is added to mine's comments list and reply count in place.
        assertEquals("re", mine.comments.get(0).content);
        assertEquals(1, mine.reply_count);
        Backend.waitFor(() -> ((ViewGroup) row(list, 2).findViewById(R.id.sub)).getChildCount() == 1);
        c.pause().resume();
        // After pause and resume the count reads 23: 21 seeded comments, plus mine, plus the
        // reply.
        Backend.waitFor(() -> "23".equals(count.getText().toString()));

        row(list, 2).findViewById(R.id.like).performClick();
        // The like count is shown after a space, so one like reads " 1".
        Backend.waitFor(() -> " 1".equals(text(row(list, 2), R.id.like)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Comment detail: the comment, the header, its replies; a reply written there comes first.
        row(list, 2).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(topicId, opened.getLongExtra("topic_id", 0));
        CommentDetail commentDetail = Robolectric.buildActivity(CommentDetail.class, opened).setup().get();
        RecyclerView replies = recycler(commentDetail.findViewById(R.id.recyclerView));
        // In the comment detail list, row 0 is the comment, row 1 the header and replies start at
        // row 2.
        assertEquals("mine", text(row(replies, 0), R.id.content));
        assertEquals("re", text(row(replies, 2), R.id.content));
        // Calling comment with a null view opens the post screen for a reply to the shown comment.
        commentDetail.comment(null);
        assertEquals(mine.comment_id, post(commentDetail, "re2").getLongExtra("reply_id", 0));
        // The new reply is inserted at row 2, pushing re down to row 3.
        assertEquals("re2", text(row(replies, 2), R.id.content));
        assertEquals("re", text(row(replies, 3), R.id.content));
    }

    @Test
    public void newCommentGoesFirstAndReplyIntoItsParent() throws Exception {
        NewsDetailCommentActivity detail = open("1101").get();
        RecyclerArrayAdapter adapter = ReflectionHelpers.getField(detail, "adapter");
        RecyclerView list = recycler(detail.findViewById(R.id.recyclerView));
        View write = ((ViewGroup) detail.findViewById(R.id.bottom)).getChildAt(1); // 写评论
        CommentTitle title = (CommentTitle) adapter.getItem(0);
        // The title row's flag is on while the article has no comments and goes off after the
        // first post.
        assertTrue(title.isShow());

        write.performClick();
        post(detail, "a");
        assertFalse(title.isShow());
        write.performClick();
        post(detail, "b");
        // b was posted last, so it is item 1 and a has moved to item 2.
        Comment a = (Comment) adapter.getItem(2);
        assertEquals("a", a.content);
        assertEquals("b", ((Comment) adapter.getItem(1)).content);

        // Replies to the lower comment (adapter position 3, below the page header) land in it, newest first.
        row(list, 3).findViewById(R.id.reply_btn).performClick();
        post(detail, "ra1");
        row(list, 3).findViewById(R.id.reply_btn).performClick();
        post(detail, "ra2");
        assertEquals("ra2", a.comments.get(0).content);
        assertEquals("ra1", a.comments.get(1).content);
        assertEquals(2, a.reply_count);
        // b has no replies, so both went into a's list.
        assertTrue(((Comment) adapter.getItem(1)).comments.isEmpty());

        // Leaving the comment screen without posting adds nothing.
        write.performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled result adds nothing: the title row and the two comments remain.
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void commentDetailPagesOnAfterTheRepliesTheCommentCarries() throws Exception {
        long topicId = topic("1102");
        long first = submit(topicId, "c", 0);
        for (int i = 1; i <= 12; i++) {
            // Twelve replies under one comment, enough that the detail screen must page past the
            // replies the comment carries.
            submit(topicId, "r" + i, first);
        }
        NewsDetailCommentActivity detail = open("1102").get();
        RecyclerView list = recycler(detail.findViewById(R.id.recyclerView));
        row(list, 2).performClick();
        CommentDetail commentDetail = Robolectric.buildActivity(CommentDetail.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerArrayAdapter replies = ReflectionHelpers.getField(commentDetail, "adapter");
        RecyclerView rows = recycler(commentDetail.findViewById(R.id.recyclerView));
        // Scrolled to the end until the list has no footer left: every reply once, newest first.
        Backend.waitFor(() -> row(rows, replies.getItemCount() - 1) != null
                && replies.getItemCount() == replies.getCount());
        // Fourteen items are the comment, the header row and the 12 replies, so no reply appears
        // twice.
        assertEquals(14, replies.getCount());
        for (int i = 0; i < 12; i++) {
            // Item 2 is r12, the newest, down to item 13, which is r1.
            assertEquals("r" + (12 - i), ((Comment) replies.getItem(2 + i)).content);
        }
    }
}
