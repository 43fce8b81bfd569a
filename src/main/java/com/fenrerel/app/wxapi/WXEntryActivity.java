package com.fenrerel.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 
 * WeChat OAuth callback handler
 *
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
