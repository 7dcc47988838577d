package com.melritec.libcomment.ui.widget;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.common.webview.WebViewActivity;
import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A post's tags show once each by name; a subject tag opens its page, a tag without an id opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class TopicSourceTailViewTest {

    @Test
    public void tagsShowOnceAndASubjectTagOpensItsPage() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TopicSourceTailView tags = new TopicSourceTailView(activity);
        activity.setContentView(tags, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tags.addItems(Arrays.asList(
                new TopicSourceTailModel("Hashtag", "h1", "Earnings", false, 3),
                new TopicSourceTailModel("Subject", "s1", "AI chips", null, "https://example.com/subject/s1", false, 0, false),
                new TopicSourceTailModel("Hashtag", "h2", "Earnings", false),
                new TopicSourceTailModel("Hashtag", null, "Draft tag", false)), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{"h1", "s1", "Draft tag"}, tags.getTagList());
        assertEquals(3, tags.getChildCount());
        assertEquals("AI chips", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_topic_source_name)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        tags.getChildAt(2).performClick();
        tags.getChildAt(1).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/subject/s1", started.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
