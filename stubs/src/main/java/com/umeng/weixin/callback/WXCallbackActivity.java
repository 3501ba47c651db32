// Stand-in for the Umeng social SDK's WXCallbackActivity (not served): WeChat is not reached, so the callback screen just closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen WeChat returns to; it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
