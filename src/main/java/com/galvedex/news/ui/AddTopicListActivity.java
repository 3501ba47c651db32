/*
 * Lets the user tick topics in a grid and save the ticked set as a subscription on the server.
 * onCreate binds a TopicsAdapter to subItemCategoryList and then loads topics. Offline, they come
 * from the "addtopic" ACache entry; online, they come from the server, and the answer is written
 * back to that cache. Each checkbox tap flips its item's status and sets unsaved and topicChanged.
 * The save button, the back button and the back key lead to add, which sends the comma-joined ids
 * from getAdd. The shimmer on the tip text runs while the tip is visible and is cancelled once
 * topics load, on stop and on destroy.
 */
package com.galvedex.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseActivity;
import com.galvedex.news.util.ACache;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.BoardsVariable;
import com.galvedex.news.vo.SubItem;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTopicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initView reads these views right after super.onCreate, so they must already be bound by the
     * time it returns.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.topiclistview)
    GridView topicListview;
    @BindView(R.id.tip)
    ShimmerTextView tip;

    private TopicsAdapter addTopicsAdapter;
    /**
     * The adapter keeps this same list object. Loading must therefore clear and refill it in place
     * rather than assign a new list, or the grid would keep showing the old one.
     */
    List<SubItem> subItemCategoryList = new ArrayList<>();

    /**
     * unsaved is set by every checkbox tap and cleared only after the server confirms a save. While
     * it is true, leaving the screen asks whether to save first. topicChanged is set alongside it
     * and is never cleared.
     */
    public boolean unsaved = false;
    public boolean topicChanged = false;
    /**
     * Assigned in initView, which is why onCreate calls initView before building the adapter or
     * loading topics.
     */
    private Context mContext;
    private Shimmer shimmer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because it sets mContext, which the adapter constructor and
        // both loading paths use.
        initView();
        addTopicsAdapter = new TopicsAdapter(mContext, subItemCategoryList);
        topicListview.setAdapter(addTopicsAdapter);
        // Loading runs last because both of its paths call notifyDataSetChanged on the adapter
        // created just above.
        getTopic();
    }

    private void initView() {
        mContext=this;
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        shimmer = new Shimmer();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_addtopic;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    public void onClick(View v) {

        // The on-screen back button takes the same path as the hardware back key, so both honour
        // pending changes.
        if (v == btnBack) {
            processSave();

        } else if (v == btnSave) {
            // When nothing has been tapped since the last confirmed save, no request is sent.
            if (!unsaved) {
                Toast.makeText(this, "无需要保存的栏目", Toast.LENGTH_LONG).show();
            } else {
                // getAdd reads the current statuses, so for example items 3 and 7 ticked send
                // "3,7,".
                add(addTopicsAdapter.getAdd());
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting at true means the back key is consumed here. The default finish never runs, and
        // processSave alone decides whether and how the screen closes.
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                processSave();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /*
* 获取所有栏目
* */
    private void getTopic() {
        // Offline path: the cached list is shown, and no request is made.
        if (!Utils.checkNet(this)) {
            tip.setText(R.string.nonet);
            ACache mACache = ACache.get(mContext, "addtopic");
            List<SubItem> temp = (List<SubItem>) mACache.getAsObject("addtopic");
            // On a cache miss or an empty cached list, the tip stays visible with the no-network
            // text and the grid keeps its current rows.
            if(temp!=null&&temp.size()!=0){
                subItemCategoryList.clear();
                subItemCategoryList.addAll(temp);
                shimmer.cancel();
                tip.setVisibility(View.GONE);
            }
            addTopicsAdapter.notifyDataSetChanged();

        } else {
            HttpRequest.getTopic(mContext, "数据加载中....", new HttpRequestCallback<BaseVo>() {

                @Override
                public void onSuccess(BaseVo data) {
                    shimmer.cancel();
                    tip.setVisibility(View.GONE);
                    // A null data list leaves the shown rows unchanged.
                    List<SubItem> temp = ((BoardsVariable) data.getVariables()).getData();
                    Log.e("test",subItemCategoryList.size()+" size");
                    if (temp != null) {
                        subItemCategoryList.clear();
                        subItemCategoryList.addAll(temp);
                        addTopicsAdapter.notifyDataSetChanged();
                    }
                    // The cache is written even when temp was null; it then stores whatever list
                    // is already shown.
                    ACache mACache = ACache.get(mContext, "addtopic");
                    mACache.put("addtopic", (Serializable) subItemCategoryList);

                }

                @Override
                public void onFailure(String msg) {
                    // Only the tip text changes, so the list, the cache and the running shimmer
                    // are left as they were.
                    tip.setText(R.string.fail);
                }

            });

        }
    }


    /**
     * With pending changes, a dialog appears. OK sends the save, and the screen closes only when
     * the server reports success. Cancel discards the changes with RESULT_CANCELED.
     * Without pending changes the screen closes at once, with RESULT_OK only if
     * topicChanged is set.
     */
    private void processSave() {
        if (unsaved) {
            final Dialog dialog = new Dialog(this,
                    R.style.MyDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.add_topic_dialog, null);

            dialogView.findViewById(R.id.ok).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog closes at once, but the screen stays open until add's
                            // callback reports status "1". After a rejection the user is back on
                            // the grid, with unsaved still true.
                            add(addTopicsAdapter.getAdd());
                            dialog.dismiss();
                            overridePendingTransition(0, R.anim.roll_down);
                        }
                    });
            dialogView.findViewById(R.id.cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancel returns RESULT_CANCELED even when topics were toggled, so the
                            // caller sees no change.
                            setResult(RESULT_CANCELED);
                            finish();
                            overridePendingTransition(0, R.anim.roll_down);
                        }
                    });
            dialog.setContentView(dialogView);

            dialog.show();
        } else {
            if (topicChanged) {
                setResult(RESULT_OK);
            }

            finish();
            overridePendingTransition(0, R.anim.roll_down);
        }

    }

    /*
    * 保存已选栏目的订阅
    * */
    private void add(String toadd) {
        // If no item is ticked, toadd is an empty string, and it is still sent.
        HttpRequest.saveTopic(mContext, "正在保存订阅.....", toadd, new HttpRequestCallback<BaseVo<BaseVariable>>() {
            @Override
            public void onSuccess(BaseVo<BaseVariable> data) {
                String status = data.getVariables().getStatus();
                String msg = data.getVariables().getMsg();
                // Only status "1" counts as a saved subscription; any other status is reported as
                // a failure.
                if ("1".equals(status)) {
                    setResult(RESULT_OK);
                    finish();
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    // This is cleared only on success. After a rejection, unsaved stays true, so the
                    // user can retry or will be asked again when leaving.
                    unsaved = false;
                } else {
                    // When the server gives no message, a fixed retry text is shown instead.
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(mContext, "保存失败请重试！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }


                }
            }

            // A request failure shows nothing and leaves unsaved set.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Works on the same SubItem objects the activity holds. Status changes made by its checkboxes
     * are what getAdd reads and what a later cache write stores.
     */
    private class TopicsAdapter extends BaseAdapter {
        private Context mContext;
        private List<SubItem> subitems = new ArrayList<SubItem>();

        /**
         * Used alone, this leaves an empty list, so the grid shows no rows.
         */
        public TopicsAdapter(Context ct) {
            super();
            mContext = ct;
        }

        public TopicsAdapter(Context ct, List<SubItem> list) {
            this(ct);
            subitems = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows rather than failing.
            return subitems != null ? subitems.size() : 0;
        }

        @Override
        public SubItem getItem(int position) {
            return subitems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since items are addressed only by index here.
            return position;
        }

        /*
        * 拼接已选中栏目的id,以逗号分隔
        * */
        public String getAdd() {
            // Status 1 marks a ticked item. Every ticked id is followed by a comma, including the
            // last, so ids 3 and 7 give "3,7,", and no ticks give "".
            StringBuilder sb = new StringBuilder();
            Log.e("test", "id " + subitems.size());
            for (int i = 0; i < subitems.size(); i++) {
                SubItem temp = subitems.get(i);
                if (temp.getStatus() == 1) {
                    Log.e("test", "id " + temp.getId());
                    sb.append(temp.getId() + ",");
                } else {
                    Log.e("test", "id not selecte" + temp.getId());
                }
            }
            return sb.toString();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SubItem vo = getItem(position);
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.horizonlistview_item , null);
                holder.iv = (ImageView) convertView.findViewById(R.id.cat_icon);
                holder.tv = (TextView) convertView.findViewById(R.id.cat_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.addbtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Log.e("test", vo.toString());
            Glide.with(AddTopicListActivity.this).load(vo.getImgUrl()).into(holder.iv);
            holder.tv.setText(vo.getName());

            // The checked state is set from the item on every bind, because a recycled checkbox
            // still shows the previous item's state.
            if (1 == vo.getStatus()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A new listener is attached on each bind so that a recycled checkbox toggles the item
            // now shown, not the one it was first inflated for.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 becomes 1, and any other value becomes 0, so a 1 toggles back to 0.
                    vo.setStatus(vo.getStatus() == 0 ? 1 : 0);
                    unsaved = true;
                    topicChanged = true;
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


    @Override
    public void onStop() {
        super.onStop();
        // The animation is stopped while the screen is hidden; onResume restarts it only if the
        // tip is still showing.
        shimmer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is hidden once topics load, so after that the shimmer is never restarted.
        if(tip.getVisibility()==View.VISIBLE){
            shimmer.start(tip);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled again here in case the screen is destroyed without passing through onStop
        // first.
        shimmer.cancel();
    }
}
