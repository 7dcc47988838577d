package com.melritec.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CM-25: the help center opens as the in-app web page at the help center's address. */
@RunWith(RobolectricTestRunner.class)
public class H5HelpConfigManagerTest {

    @Test
    public void helpCenterOpensInTheWebPage() {
        H5HelpConfigManager.getInstance().openHelpCenter();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(CommonConst.LinkUrlBuilder.HELP_CENTER));
    }
}
