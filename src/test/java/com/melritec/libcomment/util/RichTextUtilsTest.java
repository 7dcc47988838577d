package com.melritec.libcomment.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;

import com.melritec.android.libui.span.TrendIconSpan;
import com.melritec.android.mdcomment.export.uilib.richedit.span.AtSymbolSpan;
import com.melritec.android.mdcomment.export.uilib.richedit.span.SpaceSpan;
import com.melritec.common.global.entity.CommonPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A post's HTML becomes styled text: paragraphs on their own lines, a stock tag with its
 * trend icon (a plain gap without a trend), a mention after its "@" mark, a hashtag, each a
 * tappable span; the images and the searched key come after the text.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextUtilsTest {
    @Test
    public void postHtmlBecomesStyledText() {
        Context context = RuntimeEnvironment.getApplication();
        String html = "<p>Buy <span type=\"security-tag\" counter_id=\"ST/HK/700\" trend=\"1\">Tencent</span>and"
                + " <span type=\"security-tag\" counter_id=\"ST/US/AAPL\">Apple</span></p>"
                + "<p>by <span type=\"mention\" name=\"Ann\" member_id=\"m1\"></span>"
                + "<span type=\"hashtag\" name=\"#Earnings#\"></span><b>now</b><!-- note --></p>";
        Spannable text = RichTextUtils.fromHtmlImages(context, html, 0, null, null, null, false,
                List.of(new CommonPhoto("https://img/1.png", null, false)));
        assertEquals("Buy Tencent and Apple \nby @Ann #Earnings# now [Image]", text.toString());

        assertEquals(1, text.getSpans(0, text.length(), TrendIconSpan.class).length);
        assertEquals(3, text.getSpans(0, text.length(), SpaceSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), AtSymbolSpan.class).length);
        // stock tags, mention, hashtag and the image mark
        assertEquals(5, text.getSpans(0, text.length(), ClickableSpan.class).length);

        assertEquals("", RichTextUtils.fromHtml(context, null).toString());
        assertEquals("<p>raw</p>", RichTextUtils.fromHtml(null, "<p>raw</p>").toString());
    }
}
