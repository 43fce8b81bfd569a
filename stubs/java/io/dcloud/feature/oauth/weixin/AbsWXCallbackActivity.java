package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

/**
 * Stand-in for DCloud's WeChat sign-in SDK, which no registry here serves: the base class of the
 * app's WeChat callback activity, a plain Activity and no more.
 */
public class AbsWXCallbackActivity extends Activity {
}
