/*
 * Recovers a password from a username and a phone number. The submit button starts disabled and is
 * enabled only while both fields hold text. A click disables it again and posts both values with
 * the async HTTP client. The JSON reply's success flag decides between showing the server's msg
 * and closing the screen, and every outcome ends in reset, which re-enables the button.
 */
package com.galvedex.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvedex.news.R;
import com.galvedex.news.httpclient.HttpAPI;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.ui.base.BaseTitleActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import rx.functions.Action1;

public class FindPasswordActivity extends BaseTitleActivity {

    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.submit)
    Button submit;

    @OnClick(R.id.submit)
    void submit() {
        // Disabling the button first keeps further clicks from sending duplicate requests while
        // this one is in flight.
        submit.setEnabled(false);
        submit.setText("正在找回...");
        String usernamePara = username.getText().toString();
        String phonePara = phone.getText().toString();
        RequestParams params = new RequestParams();
        // Values are sent as typed, with no trimming or format check.
        params.add("username", usernamePara);
        params.add("phone", phonePara);
        HttpAPI.getAsyncHttpClient(mContext).post("https://id.news.example/account/self/findpw", params,
                new HttpRequest.JsonHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // getBoolean and getString throw JSONException when the key is missing
                            // or has the wrong type; the catch below turns that into a retry
                            // toast.
                            if (!response.getBoolean("success")) {
                                Toast.makeText(FindPasswordActivity.this,
                                        response.getString("msg"), Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                Toast.makeText(FindPasswordActivity.this, "密码找回成功",
                                        Toast.LENGTH_LONG).show();
                                FindPasswordActivity.this.finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FindPasswordActivity.this, "请重试",
                                    Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs on every path through the reply, including the error toast and
                            // the finish after success, so the button is always restored.
                            FindPasswordActivity.this.reset();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable e) {
                        // Called for HTTP error statuses and connection failures; the button is
                        // restored so the user can try again.
                        super.onFailure(statusCode, headers, responseBody, e);
                        Toast.makeText(FindPasswordActivity.this.mContext,
                                "密码找回失败，请重试", Toast.LENGTH_LONG).show();
                        FindPasswordActivity.this.reset();
                    }
                });
    }

    private void reset() {
        submit.setText("确认");
        submit.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void find(View v) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.find_password;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("找回密码");
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the state
        // is recomputed right away; disabling here covers the moment before that.
        submit.setEnabled(false);

        // 用户名和手机号都填写后才可提交
        Action1<CharSequence> textChange = new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                // Both fields are re-read on each change, whichever one fired. For example,
                // username "a" with an empty phone keeps the button disabled.
                boolean isEdit = !(TextUtils.isEmpty(username.getText().toString()) || TextUtils
                        .isEmpty(phone.getText().toString()));
                submit.setEnabled(isEdit);
            }
        };
        RxTextView.textChanges(username).subscribe(textChange);
        RxTextView.textChanges(phone).subscribe(textChange);
    }
}
