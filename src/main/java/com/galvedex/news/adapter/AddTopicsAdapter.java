/*
 * Drives the topic picker list. setList flattens grouped channels into one row list that mixes
 * headers and channels. getView renders each kind of row with its own recycled view, and a
 * checkbox tap flips the channel's status in place. getAdd later reads those same SubItem objects
 * to build its id string, so the selection lives in the data passed to setList, not in the views.
 * A tap also flags the hosting AddTopicsActivity as changed.
 */
package com.galvedex.news.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.ui.AddTopicsActivity;
import com.galvedex.news.util.DesityUtils;
import com.galvedex.news.vo.SubItem;
import com.galvedex.news.vo.SubItemCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped topic list of AddTopicsActivity: each SubItemCategory gives a header row with its name,
 * followed by one row per channel with a subscribe checkbox.
 */
public class AddTopicsAdapter extends BaseAdapter {

    /**
     * These are the values returned by getItemViewType; ListView uses them to index its recycle
     * pools, so they must stay within 0 to getViewTypeCount() minus 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    /**
     * Flattened rows: a SubItemCategory for a header, a SubItem for a channel.
     */
    private List<Object> rows = new ArrayList<>();

    public AddTopicsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the groups; null shows an empty list.
     */
    public void setList(List<SubItemCategory> list) {
        // Example: category A with channels x and y, then category B with channel z, gives rows A,
        // x, y, B, z, so positions 0 and 3 are headers.
        rows.clear();
        if (list == null) {
            return;
        }
        for (SubItemCategory category : list) {
            rows.add(category);
            rows.addAll(category.getChannel());
        }
    }

    /**
     * The ids of the selected channels, each followed by a comma, e.g. "3,7,"; "" when none.
     */
    public String getAdd() {
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) {
            // Only status 1 counts as selected, which matches the checkbox state that getView
            // sets.
            if (row instanceof SubItem && ((SubItem) row).getStatus() == 1) {
                sb.append(((SubItem) row).getId() + ",");
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof SubItemCategory ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected; only channel rows can.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // convertView comes from the header pool because getItemViewType keeps the two kinds
            // apart, so this cast never receives a channel row.
            TextView header = (TextView) convertView;
            if (header == null) {
                header = new TextView(mContext);
                int padding = DesityUtils.dip2px(mContext, 8);
                header.setPadding(padding, padding, padding, padding);
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            header.setText(((SubItemCategory) rows.get(position)).getDepname());
            return header;
        }

        final SubItem vo = (SubItem) rows.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated with a null parent, so the layout parameters of its root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.horizonlistview_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.cat_icon);
            holder.tv = (TextView) convertView.findViewById(R.id.cat_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.addbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets the image, name and check state, so a recycled row never keeps the
        // previous channel's values.
        Glide.with(mContext).load(vo.getImgUrl()).into(holder.iv);
        holder.tv.setText(vo.getName());
        holder.checkBox.setChecked(vo.getStatus() == 1);
        // A new listener on each bind captures this row's SubItem, so a recycled checkbox updates
        // the channel it now shows and not an earlier one.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 becomes 1, anything else 0; the hosting screen then has something to save.
                vo.setStatus(vo.getStatus() == 0 ? 1 : 0);
                // The unsaved and topicChanged fields are set only when the host is
                // AddTopicsActivity; under any other context the status change alone is kept.
                if (mContext instanceof AddTopicsActivity) {
                    ((AddTopicsActivity) mContext).unsaved = true;
                    ((AddTopicsActivity) mContext).topicChanged = true;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
        CheckBox checkBox;
    }
}
