package com.galvedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * A comment's replies, one floor each, top to bottom, built by a SubFloorFactory. More than four
 * replies are folded to the first two and the last two around an "open more" row; a tap on that
 * row shows them all.
 */
public class FloorView extends LinearLayout {

    private List<Comment> datas;
    private SubFloorFactory factory;
    private boolean expanded = false;

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * New replies start folded.
     */
    public void setDatas(List<Comment> datas) {
        this.datas = datas;
        expanded = false;
    }

    public void setFactory(SubFloorFactory factory) {
        this.factory = factory;
    }

    /**
     * Replaces the children with the floors of the replies given to setDatas.
     */
    public void init() {
        removeAllViews();
        int size = datas.size();
        boolean fold = !expanded && size > 4;
        for (int i = 0; i < size; i++) {
            if (fold && i >= 2 && i < size - 2) {
                if (i == 2) {
                    View more = factory.buildSubHideFloor(this);
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expanded = true;
                            init();
                        }
                    });
                    addView(more);
                }
                continue;
            }
            addView(factory.buildSubFloor(datas.get(i), this));
        }
    }
}
