package com.melritec.market.mvp.ui.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.FeaturedTopicVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Fund theme: a featured fund topic shows its description over its funds with their earning
 * rates. No page of the tree hosts the fragment: it is opened as its newInstance gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class FundFeatureFragmentTest {

    @Test
    public void topicShowsItsDescriptionOverItsFunds() {
        FeaturedTopicVo topic = new Gson().fromJson("{\"description\":\"Steady income\",\"funds\":["
                + "{\"counter_id\":\"FN/HK0000447943\",\"name\":\"Stable Income Fund\",\"earning_rate\":\"0.0325\"}]}", FeaturedTopicVo.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FundFeatureFragment fragment = FundFeatureFragment.Companion.newInstance(topic);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Steady income", ((TextView) root.findViewById(R.id.description_tv)).getText().toString());
        RecyclerView funds = root.findViewById(R.id.fund_recycler_view);
        assertEquals(1, funds.getChildCount());
        View row = funds.getChildAt(0);
        assertEquals("Stable Income Fund", ((TextView) row.findViewById(R.id.tv_fund_name)).getText().toString());
        assertEquals("+3.25%", ((TextView) row.findViewById(R.id.tv_fund_rate)).getText().toString());
        activity.finish();
    }
}
