/*
 * Adapts a mixed list of comment-screen items for a recycler view. The view type comes from each
 * item's runtime class: CommentTitle items get a text holder, and every other item gets a floor
 * holder built with the article's source id and topic id.
 */
package com.galvedex.news.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galvedex.news.viewholder.CommentFloorHolder;
import com.galvedex.news.viewholder.CommentSofaHolder;
import com.galvedex.news.viewholder.CommentTextHolder;
import com.galvedex.news.viewholder.CommentTitle;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sohu.cyan.android.sdk.entity.Comment;

public class DetailAdapter extends RecyclerArrayAdapter<Object> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_COMMENT = TYPE_TITLE + 1;
    private static final int TYPE_SOFA = TYPE_COMMENT + 1;
    private static final int TYPE_INVALID = -1;

    private String sourceId;
    private long topicId;

    public DetailAdapter(Context context, String sourceId, long topicId) {
        super(context);
        this.sourceId = sourceId;
        this.topicId = topicId;
    }

    @Override
    public int getViewType(int position) {
        // CommentTitle maps to 0, Comment to 1 and anything else to -1; both 1 and -1 fall through
        // to the floor holder in OnCreateViewHolder.
        return getItem(position) instanceof CommentTitle ? TYPE_TITLE : getItem(position) instanceof Comment ? TYPE_COMMENT : TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // Each floor holder is given sourceId and topicId, so every comment row refers to the same
        // article topic.
        BaseViewHolder holder =
                viewType == TYPE_TITLE ? new CommentTextHolder(parent) :
                        viewType == TYPE_SOFA ? new CommentSofaHolder(parent) :
                                new CommentFloorHolder(parent, sourceId, topicId);

        return holder;
    }
}
