/*
 * Lets the user pick topic categories from a list and save the choice to the server through an
 * AddTopicsAdapter. getTopic first fills the list from the "addtopic" ACache entry when there is
 * no network. It then always requests the categories from the server, and on success replaces the
 * cache and the adapter's list. The save button sends getAdd's result only when unsaved is true.
 * The back button and the back key always open a confirm dialog whose OK path also saves. The
 * screen closes with RESULT_OK only after the server answers status "1". The shimmer on the tip
 * runs while the tip is visible.
 */
package com.galvedex.news.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.galvedex.news.R;
import com.galvedex.news.adapter.AddTopicsAdapter;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.ui.base.BaseActivity;
import com.galvedex.news.util.ACache;
import com.galvedex.news.util.ToastUtil;
import com.galvedex.news.util.Utils;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.SubItemCategory;
import com.galvedex.news.vo.SubItemCategoryVariable;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTopicsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.topiclistview)
    ListView topicListview;
    @BindView(R.id.tip)
    ShimmerTextView tip;

    private AddTopicsAdapter addTopicsAdapter;
    /**
     * Reassigned to the list the server returns, not copied into, and then handed to the adapter
     * through setList.
     */
    List<SubItemCategory> subItemCategoryList = new ArrayList<>();

    /**
     * Gates the save button and is cleared only when the server confirms a save.
     */
    public boolean unsaved = false;
    public boolean topicChanged = false;

    private Shimmer shimmer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Built before getTopic runs, because both the offline fill and the server answer call
        // setList on it.
        addTopicsAdapter = new AddTopicsAdapter(mContext);
        topicListview.setAdapter(addTopicsAdapter);
        getTopic();
    }


    private void initView() {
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

        // The back button and the hardware back key both lead to the same confirm dialog.
        if (v == btnBack) {
            processSave();

        } else if (v == btnSave) {
            Log.e("test","result save");
            // Without pending changes only a toast is shown, and no request is sent.
            if (!unsaved) {
                Toast.makeText(this, "无需要保存的栏目", Toast.LENGTH_LONG).show();
            } else {
                add(addTopicsAdapter.getAdd());
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting at true consumes the back key, so the screen closes only through the dialog.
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

    /**
     * Does something only when offline: it shows the no-network text and hands the cached list to
     * the adapter. The tip is hidden only if that list is non-empty. On a cache miss, setList
     * receives null.
     */
    private void tipNetwork() {
        if (!Utils.checkNet(this)) {
            tip.setText(R.string.nonet);
            ACache mACache = ACache.get(mContext, "addtopic");
            List<SubItemCategory> temp = (List<SubItemCategory>) mACache.getAsObject("addtopic");

            if(temp!=null&&temp.size()!=0){
                shimmer.cancel();
                tip.setVisibility(View.GONE);
            }
            addTopicsAdapter.setList(temp);
            addTopicsAdapter.notifyDataSetChanged();

        }
    }

    /*
* 获取所有栏目
* */
    private void getTopic() {
        // The cache fill happens first, and the server request is then sent whether or not the
        // network check failed. A successful answer replaces the cached rows.
        tipNetwork();
        HttpRequest.getTopic(mContext, "数据加载中....", new HttpRequestCallback<BaseVo>() {

            @Override
            public void onSuccess(BaseVo data) {
                shimmer.cancel();
                tip.setVisibility(View.GONE);
                // The field is pointed at the new server list, then that list is cached and given
                // to the adapter, so all three refer to the same object.
                subItemCategoryList = ((SubItemCategoryVariable) data.getVariables()).getData();

                Log.e("test",subItemCategoryList.size()+" size");
                ACache mACache = ACache.get(mContext, "addtopic");
                mACache.put("addtopic", (Serializable) subItemCategoryList);
                addTopicsAdapter.setList(subItemCategoryList);
                addTopicsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String msg) {
                // A failed request only changes the tip text, and any rows from the cache stay on
                // screen.
                tip.setText(R.string.fail);
            }

        });
    }


    /**
     * The dialog appears on every back, even when nothing was changed. OK sends a save, and the
     * screen closes only on status "1". Cancel closes without setting a result, so the caller
     * receives the default RESULT_CANCELED.
     */
    private void processSave() {
        final Dialog dialog = new Dialog(this,
                R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.add_topic_dialog, null);

        dialogView.findViewById(R.id.ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes at once, while the screen waits for the server. After
                        // a rejection or a request failure, the user remains on the list.
                        add(addTopicsAdapter.getAdd());
                        dialog.dismiss();
                    }
                });
        dialogView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(0, R.anim.roll_down);
                    }
                });
        dialog.setContentView(dialogView);

        dialog.show();
    }

    /*
    * 保存已选栏目的订阅
    * */
    private void add(String toadd) {
        Log.e("test","result add");
        HttpRequest.saveTopic(mContext, "正在保存订阅.....", toadd, new HttpRequestCallback<BaseVo<BaseVariable>>() {
            @Override
            public void onSuccess(BaseVo<BaseVariable> data) {
                Log.e("test","result ok");
                String status = data.getVariables().getStatus();
                String msg = data.getVariables().getMsg();
                // Status "1" means the server accepted the subscription. Only then is unsaved
                // cleared and RESULT_OK returned.
                if ("1".equals(status)) {
                    ToastUtil.showToastCenter(mContext, msg);
                    unsaved = false;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // When the server gives no message, a fixed retry text is shown instead.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastCenter(mContext, "保存失败请重试！");
                    } else {
                        ToastUtil.showToastCenter(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("test","result fail");
                // A failed request shows the request's message and keeps the screen and unsaved as
                // they were.
                ToastUtil.showToastCenter(mContext, msg);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shimmer stops while hidden and restarts in onResume only if the tip is still
        // visible.
        shimmer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(tip.getVisibility()==View.VISIBLE){
            shimmer.start(tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shimmer.cancel();
    }
}
