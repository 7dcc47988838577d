package com.melritec.libcomment.util;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

/** The text of elements picked from a post is read without taking them out of the post. */
public class ElementTextTest {
    @Test
    public void readsTheTextAndLeavesThePostAsItWas() {
        Document post = Jsoup.parse("<div><p>Buy  now</p><p> and hold</p></div>");
        assertEquals("Buy  now and hold", ElementTextKt.textOf(post.select("p"), true));
        assertEquals(2, post.select("div > p").size());
    }
}
