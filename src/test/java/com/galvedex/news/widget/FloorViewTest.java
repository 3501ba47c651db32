/*
 * Builds a FloorView from lists of generated replies and checks how it folds them: five or six
 * replies show only the first two and last two around a tap target, which reveals all when
 * clicked, while four are shown whole. The helper replies makes the input, and floors reads each
 * child TextView's text back, joined by bars. Each setDatas is followed by init before the
 * children are read.
 */
package com.galvedex.news.widget;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FloorViewTest {

    /**
     * Reply i, counting from 1, has nickname "ui" and content "ri", so its floor is expected to
     * read "ui:ri".
     */
    private static List<Comment> replies(int n) {
        List<Comment> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Comment c = new Comment();
            c.passport = new Passport();
            c.passport.nickname = "u" + i;
            c.content = "r" + i;
            list.add(c);
        }
        return list;
    }

    private static String floors(FloorView floor) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < floor.getChildCount(); i++) {
            s.append(i > 0 ? "|" : "").append(((TextView) floor.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void manyRepliesFoldAroundOpenMoreUntilTapped() {
        FloorView floor = new FloorView(RuntimeEnvironment.getApplication(), null);
        floor.setFactory(new SubFloorFactory());
        floor.setDatas(replies(6));
        floor.init();
        assertEquals("u1:r1|u2:r2|展开更多回复|u5:r5|u6:r6", floors(floor));
        // Child 2 is the fold target; clicking it is expected to put replies 3 and 4 in its place.
        floor.getChildAt(2).performClick();
        assertEquals("u1:r1|u2:r2|u3:r3|u4:r4|u5:r5|u6:r6", floors(floor));

        // The nickname of each floor is coloured, the colon and text are not.
        Spanned first = (Spanned) ((TextView) floor.getChildAt(0)).getText();
        ForegroundColorSpan[] spans = first.getSpans(0, first.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, first.getSpanStart(spans[0]));
        // The span covers characters 0 to 2, exactly "u1", so ":r1" stays unstyled.
        assertEquals(2, first.getSpanEnd(spans[0]));

        // Another comment's replies start folded again; four or fewer are never folded.
        floor.setDatas(replies(5));
        floor.init();
        // With five replies only reply 3 is hidden, so the target sits between replies 2 and 4.
        assertEquals("u1:r1|u2:r2|展开更多回复|u4:r4|u5:r5", floors(floor));
        floor.setDatas(replies(4));
        floor.init();
        assertEquals("u1:r1|u2:r2|u3:r3|u4:r4", floors(floor));
    }
}
