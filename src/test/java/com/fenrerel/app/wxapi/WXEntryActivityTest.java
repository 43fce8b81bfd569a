/*
 * Checks that the manifest resolves an explicit intent for the WeChat callback class name to
 * WXEntryActivity, and that the activity goes through create, start and resume without finishing
 * itself.
 */
package com.fenrerel.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat opens the callback by class name after sign-in. */
    @Test
    public void weChatCallbackIntentStartsTheActivity() {
        Intent intent = new Intent().setClassName("com.fenrerel.app", "com.fenrerel.app.wxapi.WXEntryActivity");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // resolveActivity returns null when no activity matches, so an entry missing from the
        // manifest fails here with a NullPointerException.
        assertEquals(WXEntryActivity.class.getName(), info.activityInfo.name);

        // setup() drives the activity through create, start, post-create, resume and visible.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }
}
