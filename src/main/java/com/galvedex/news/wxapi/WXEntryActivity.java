package com.galvedex.news.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信处理，回调逻辑由 WXCallbackActivity 提供
 */
public class WXEntryActivity extends WXCallbackActivity {

}
