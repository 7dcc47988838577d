package com.melritec.libcomment.ui.view.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.melritec.common.global.entity.CommonPhoto;
import com.melritec.libcomment.R;
import com.melritec.libcomment.ui.activity.TopicDetailActivity;
import com.melritec.libcomment.uilib.LbNinePhotoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's photo row: a photo's tap opens the preview at that photo among the photos only
 * (videos left out), a video's tap opens the post, and past nine photos the last cell expands.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicItemPhotoViewTest {
    @Test
    public void photosPreviewAndVideosOpenThePost() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TopicItemPhotoView row = (TopicItemPhotoView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_epoxy_topic_photo, (ViewGroup) activity.findViewById(android.R.id.content), true)
                .findViewById(R.id.npl_item_moment_photos).getParent();
        List<CommonPhoto> photos = new ArrayList<>();
        photos.add(new CommonPhoto("https://img/v.jpg", null, true));
        for (int i = 1; i <= 10; i++) photos.add(new CommonPhoto("https://img/" + i + ".jpg", null, false));
        row.setArticleId("a7");
        row.setImages(photos);
        row.bindData();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LbNinePhotoLayout grid = row.findViewById(R.id.npl_item_moment_photos);
        assertEquals(9, grid.getViews().size());

        // the third cell is the second photo: the preview (photos only) opens at it
        ((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
        ViewPager2 pager = (ViewPager2) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());

        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a7", opened.getStringExtra("id"));

        ((ViewGroup) grid.getChildAt(2)).getChildAt(2).performClick();
        assertEquals(11, grid.getViews().size());

        // a video after the tapped photo leaves the preview at that photo
        photos = new ArrayList<>(photos.subList(1, 3));
        photos.add(new CommonPhoto("https://img/v2.jpg", null, true));
        row.setImages(photos);
        row.bindData();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager = (ViewPager2) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
    }
}
