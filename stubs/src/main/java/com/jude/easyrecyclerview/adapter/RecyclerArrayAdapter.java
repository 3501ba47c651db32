// Stand-in for com.jude easyrecyclerview's RecyclerArrayAdapter (not served): a list adapter with headers and a more/no-more/error footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows are the headers, then the data items, then at most one footer that shows "more", "no more"
 * or "error". Positions handed to and from the app's methods are data indexes (headers excluded).
 * Showing the "more" footer asks the OnMoreListener for the next page; adding data ends that round.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Header i has the view type TYPE_HEADER - i; the app's own types are small numbers. */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_MORE = -901;
    private static final int TYPE_NOMORE = -902;
    private static final int TYPE_ERROR = -903;

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_ERROR = 3;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final List<ItemView> mHeaders = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mMoreRes;
    private int mNoMoreRes;
    private int mErrorRes;
    private OnMoreListener mMoreListener;
    private OnNoMoreListener mNoMoreListener;
    private OnErrorListener mErrorListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    private int mState = STATE_NONE;
    /** True from onMoreShow until data is added or the footer state is set. */
    private boolean mLoading;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Creates the holder of a data row of the given type (from getViewType).
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * View type of the data item at the given data index.
     */
    public int getViewType(int position) {
        return 0;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mHeaders.size() + mObjects.size() - 1);
        dataAdded(1);
    }

    /**
     * Adds the items (none for null) and ends the current loading round.
     */
    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            int start = mHeaders.size() + mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, count);
        }
        dataAdded(count);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(mHeaders.size() + index);
    }

    /**
     * Removes all items and hides the footer until data is added again.
     */
    public void clear() {
        mObjects.clear();
        mState = STATE_NONE;
        mLoading = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Number of data items, headers and footer excluded.
     */
    public int getCount() {
        return mObjects.size();
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public void addHeader(ItemView view) {
        mHeaders.add(view);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void setMore(int res, OnMoreListener listener) {
        boolean had = footerRes() != 0;
        mMoreRes = res;
        mMoreListener = listener;
        if (mState == STATE_NONE && !mObjects.isEmpty()) {
            mState = STATE_MORE;
        }
        footerChanged(had);
    }

    public void setNoMore(int res, OnNoMoreListener listener) {
        boolean had = footerRes() != 0;
        mNoMoreRes = res;
        mNoMoreListener = listener;
        footerChanged(had);
    }

    public void setError(int res, OnErrorListener listener) {
        boolean had = footerRes() != 0;
        mErrorRes = res;
        mErrorListener = listener;
        footerChanged(had);
    }

    /**
     * No more pages: shows the "no more" footer.
     */
    public void stopMore() {
        setState(STATE_NOMORE);
    }

    /**
     * Loading failed: shows the error footer.
     */
    public void pauseMore() {
        setState(STATE_ERROR);
    }

    /**
     * Shows the "more" footer again, which asks for the next page once it is shown.
     */
    public void resumeMore() {
        setState(STATE_MORE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mObjects.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaders.size();
        if (position < headers) {
            return TYPE_HEADER - position;
        }
        if (position < headers + mObjects.size()) {
            return getViewType(position - headers);
        }
        return mState == STATE_MORE ? TYPE_MORE : mState == STATE_NOMORE ? TYPE_NOMORE : TYPE_ERROR;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER) {
            View view = mHeaders.get(TYPE_HEADER - viewType).onCreateView(parent);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        if (viewType == TYPE_MORE || viewType == TYPE_NOMORE || viewType == TYPE_ERROR) {
            return createFooter(parent, viewType);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition() - mHeaders.size();
                    if (index >= 0 && index < mObjects.size()) {
                        mItemClickListener.onItemClick(index);
                    }
                }
            });
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = holder.getAdapterPosition() - mHeaders.size();
                    return index >= 0 && index < mObjects.size() && mItemLongClickListener.onItemLongClick(index);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int headers = mHeaders.size();
        if (position < headers) {
            mHeaders.get(position).onBindView(holder.itemView);
        } else if (position < headers + mObjects.size()) {
            holder.mOwnerAdapter = this;
            holder.setData(mObjects.get(position - headers));
        } else {
            footerShown();
        }
    }

    private BaseViewHolder createFooter(ViewGroup parent, final int viewType) {
        int res = viewType == TYPE_MORE ? mMoreRes : viewType == TYPE_NOMORE ? mNoMoreRes : mErrorRes;
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == TYPE_MORE) {
                    mMoreListener.onMoreClick();
                } else if (viewType == TYPE_NOMORE) {
                    mNoMoreListener.onNoMoreClick();
                } else {
                    mErrorListener.onErrorClick();
                }
            }
        });
        return new BaseViewHolder(view);
    }

    /**
     * Tells the footer's listener that it is shown. Posted, because the listener may change the
     * adapter, which RecyclerView forbids while it lays out.
     */
    private void footerShown() {
        final int state = mState;
        if (state == STATE_MORE) {
            if (mLoading) {
                return;
            }
            mLoading = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != state) {
                    return;
                }
                if (state == STATE_MORE) {
                    mMoreListener.onMoreShow();
                } else if (state == STATE_NOMORE) {
                    mNoMoreListener.onNoMoreShow();
                } else {
                    mErrorListener.onErrorShow();
                }
            }
        });
    }

    /**
     * Ends the loading round: more pages are expected after a non-empty page, none after an
     * empty one.
     */
    private void dataAdded(int count) {
        mLoading = false;
        if (mMoreRes != 0 && (mState == STATE_NONE || mState == STATE_MORE)) {
            setState(count > 0 ? STATE_MORE : STATE_NOMORE);
        }
    }

    private void setState(int state) {
        boolean had = footerRes() != 0;
        mState = state;
        mLoading = false;
        footerChanged(had);
    }

    /** Layout of the footer in the current state, 0 when no footer is shown. */
    private int footerRes() {
        switch (mState) {
            case STATE_MORE:
                return mMoreRes;
            case STATE_NOMORE:
                return mNoMoreRes;
            case STATE_ERROR:
                return mErrorRes;
            default:
                return 0;
        }
    }

    private void footerChanged(boolean had) {
        boolean has = footerRes() != 0;
        int position = mHeaders.size() + mObjects.size();
        if (had && has) {
            notifyItemChanged(position);
        } else if (had) {
            notifyItemRemoved(position);
        } else if (has) {
            notifyItemInserted(position);
        }
    }
}
