/*
 * Handles links in a TextView while still letting the surrounding row be clicked. A touch on a
 * link span is handled by LinkMovementMethod; an unhandled touch that ends elsewhere in the text
 * becomes a click on the TextView's direct parent. getInstance hands out one shared instance.
 */
package com.melritec.common.uiLib;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.melritec.core.single.ReleasableSingletons;

/**
 * The type Parent click link movement method.
 */
public class ParentClickLinkMovementMethod extends LinkMovementMethod {
    /**
     * Instantiates a new Parent click link movement method.
     */
    private ParentClickLinkMovementMethod() {
    }
    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static ParentClickLinkMovementMethod getInstance() {
        // The private constructor is reached only through this factory, which is passed to
        // ReleasableSingletons.getOrCreate keyed by this class.
        return ReleasableSingletons.getOrCreate(ParentClickLinkMovementMethod.class,
                ()->new ParentClickLinkMovementMethod(),false);
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // super returns true when it handles the event for a link span; false means no link
        // claimed it.
        boolean result = super.onTouchEvent(widget, buffer, event);
        //当且仅当不是超链接导致的点击时,才让父View处理事件
        if(!result) {
            final int action = event.getAction();
            // Only the release forwards a click, so one tap gives one performClick rather than one
            // per touch event.
            if (action == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                //让父View处理事件
                if(parent instanceof ViewGroup) {
                    // Returns the parent's performClick result instead of false, so the tap counts
                    // as consumed when the parent has a click listener.
                    return ((ViewGroup) parent).performClick();
                }
            }
        }
        return result;
    }
}
