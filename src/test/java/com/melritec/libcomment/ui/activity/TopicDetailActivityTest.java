package com.melritec.libcomment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.libcomment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The topic page routed from a link (lb://page/community/topic_detail?id=1001) shows that post. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    private ActivityController<TopicDetailActivity> controller;

    @After
    public void cleanUp() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void aLinkOpensItsPost() throws InterruptedException {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("lb://page/community/topic_detail?id=1001")).navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TextView title = controller.get().findViewById(R.id.tv_topic_detail_title);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("Tech shares rise as chip makers report strong orders", title.getText().toString());
    }
}
