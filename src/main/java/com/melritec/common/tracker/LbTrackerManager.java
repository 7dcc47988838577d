package com.melritec.common.tracker;

import android.util.Log;

import java.util.Map;

/**
 * Analytics of page views and controls: each call is a page id, a control id and optional value and
 * properties. Analytics services are not part of this build, so events go to the log only.
 */
public final class LbTrackerManager {
    private static final String TAG = "LbTracker";

    private LbTrackerManager() {
    }

    private static void record(String kind, Object... parts) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object p : parts) {
            sb.append('|').append(p);
        }
        Log.d(TAG, sb.toString());
    }

    public static void track(String pageId, int controlId) {
        record("track", pageId, controlId);
    }

    public static void track(String pageId, int controlId, Object value) {
        record("track", pageId, controlId, value);
    }

    public static void track(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("track", pageId, controlId, value, params);
    }

    public static void track(String pageId, String... values) {
        record("track", pageId, String.join("|", values));
    }

    public static void trackClick(String pageId, int controlId) {
        record("trackClick", pageId, controlId);
    }

    public static void trackClick(String pageId, int controlId, Object value) {
        record("trackClick", pageId, controlId, value);
    }

    public static void trackClick(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackClick", pageId, controlId, value, params);
    }

    public static void trackClick(String pageId, int controlId, Object value, Object extra) {
        record("trackClick", pageId, controlId, value, extra);
    }

    public static void trackClick(String pageId, String... values) {
        record("trackClick", pageId, String.join("|", values));
    }

    public static void trackEvent(String pageId, int controlId) {
        record("trackEvent", pageId, controlId);
    }

    public static void trackEvent(String pageId, int controlId, Object value) {
        record("trackEvent", pageId, controlId, value);
    }

    public static void trackEvent(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackEvent", pageId, controlId, value, params);
    }

    public static void trackEvent(String pageId, String... values) {
        record("trackEvent", pageId, String.join("|", values));
    }

    public static void trackEventWithSource(String pageId, int controlId) {
        record("trackEventWithSource", pageId, controlId);
    }

    public static void trackEventWithSource(String pageId, int controlId, Object value) {
        record("trackEventWithSource", pageId, controlId, value);
    }

    public static void trackEventWithSource(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackEventWithSource", pageId, controlId, value, params);
    }

    public static void trackEventWithSource(String pageId, String... values) {
        record("trackEventWithSource", pageId, String.join("|", values));
    }

    public static void trackEventWithParams(String pageId, int controlId) {
        record("trackEventWithParams", pageId, controlId);
    }

    public static void trackEventWithParams(String pageId, int controlId, Object value) {
        record("trackEventWithParams", pageId, controlId, value);
    }

    public static void trackEventWithParams(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackEventWithParams", pageId, controlId, value, params);
    }

    public static void trackEventWithParams(String pageId, String... values) {
        record("trackEventWithParams", pageId, String.join("|", values));
    }

    public static void trackInput(String pageId, int controlId) {
        record("trackInput", pageId, controlId);
    }

    public static void trackInput(String pageId, int controlId, Object value) {
        record("trackInput", pageId, controlId, value);
    }

    public static void trackInput(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackInput", pageId, controlId, value, params);
    }

    public static void trackInput(String pageId, String... values) {
        record("trackInput", pageId, String.join("|", values));
    }

    public static void trackEventWithValue(String pageId, int controlId) {
        record("trackEventWithValue", pageId, controlId);
    }

    public static void trackEventWithValue(String pageId, int controlId, Object value) {
        record("trackEventWithValue", pageId, controlId, value);
    }

    public static void trackEventWithValue(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackEventWithValue", pageId, controlId, value, params);
    }

    public static void trackEventWithValue(String pageId, String... values) {
        record("trackEventWithValue", pageId, String.join("|", values));
    }

    public static void trackEventDetail(String pageId, int controlId) {
        record("trackEventDetail", pageId, controlId);
    }

    public static void trackEventDetail(String pageId, int controlId, Object value) {
        record("trackEventDetail", pageId, controlId, value);
    }

    public static void trackEventDetail(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackEventDetail", pageId, controlId, value, params);
    }

    public static void trackEventDetail(String pageId, String... values) {
        record("trackEventDetail", pageId, String.join("|", values));
    }

    public static void trackWithParams(String pageId, int controlId) {
        record("trackWithParams", pageId, controlId);
    }

    public static void trackWithParams(String pageId, int controlId, Object value) {
        record("trackWithParams", pageId, controlId, value);
    }

    public static void trackWithParams(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackWithParams", pageId, controlId, value, params);
    }

    public static void trackWithParams(String pageId, String... values) {
        record("trackWithParams", pageId, String.join("|", values));
    }

    public static void trackClickWithExtra(String pageId, int controlId) {
        record("trackClickWithExtra", pageId, controlId);
    }

    public static void trackClickWithExtra(String pageId, int controlId, Object value) {
        record("trackClickWithExtra", pageId, controlId, value);
    }

    public static void trackClickWithExtra(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackClickWithExtra", pageId, controlId, value, params);
    }

    public static void trackClickWithExtra(String pageId, String... values) {
        record("trackClickWithExtra", pageId, String.join("|", values));
    }

    public static void trackWebRequest(String pageId, int controlId) {
        record("trackWebRequest", pageId, controlId);
    }

    public static void trackWebRequest(String pageId, int controlId, Object value) {
        record("trackWebRequest", pageId, controlId, value);
    }

    public static void trackWebRequest(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackWebRequest", pageId, controlId, value, params);
    }

    public static void trackWebRequest(String pageId, String... values) {
        record("trackWebRequest", pageId, String.join("|", values));
    }

    public static void trackDebug(String pageId, int controlId) {
        record("trackDebug", pageId, controlId);
    }

    public static void trackDebug(String pageId, int controlId, Object value) {
        record("trackDebug", pageId, controlId, value);
    }

    public static void trackDebug(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackDebug", pageId, controlId, value, params);
    }

    public static void trackDebug(String pageId, String... values) {
        record("trackDebug", pageId, String.join("|", values));
    }

    public static void trackWithValue(String pageId, int controlId) {
        record("trackWithValue", pageId, controlId);
    }

    public static void trackWithValue(String pageId, int controlId, Object value) {
        record("trackWithValue", pageId, controlId, value);
    }

    public static void trackWithValue(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackWithValue", pageId, controlId, value, params);
    }

    public static void trackWithValue(String pageId, String... values) {
        record("trackWithValue", pageId, String.join("|", values));
    }

    public static void trackSslErrorShown(String pageId, int controlId) {
        record("trackSslErrorShown", pageId, controlId);
    }

    public static void trackSslErrorShown(String pageId, int controlId, Object value) {
        record("trackSslErrorShown", pageId, controlId, value);
    }

    public static void trackSslErrorShown(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackSslErrorShown", pageId, controlId, value, params);
    }

    public static void trackSslErrorShown(String pageId, String... values) {
        record("trackSslErrorShown", pageId, String.join("|", values));
    }

    public static void trackSslError(String pageId, int controlId) {
        record("trackSslError", pageId, controlId);
    }

    public static void trackSslError(String pageId, int controlId, Object value) {
        record("trackSslError", pageId, controlId, value);
    }

    public static void trackSslError(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackSslError", pageId, controlId, value, params);
    }

    public static void trackSslError(String pageId, String... values) {
        record("trackSslError", pageId, String.join("|", values));
    }

    public static void trackPageLoad(String pageId, int controlId) {
        record("trackPageLoad", pageId, controlId);
    }

    public static void trackPageLoad(String pageId, int controlId, Object value) {
        record("trackPageLoad", pageId, controlId, value);
    }

    public static void trackPageLoad(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackPageLoad", pageId, controlId, value, params);
    }

    public static void trackPageLoad(String pageId, String... values) {
        record("trackPageLoad", pageId, String.join("|", values));
    }

    public static void trackClickWithValue(String pageId, int controlId) {
        record("trackClickWithValue", pageId, controlId);
    }

    public static void trackClickWithValue(String pageId, int controlId, Object value) {
        record("trackClickWithValue", pageId, controlId, value);
    }

    public static void trackClickWithValue(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackClickWithValue", pageId, controlId, value, params);
    }

    public static void trackClickWithValue(String pageId, String... values) {
        record("trackClickWithValue", pageId, String.join("|", values));
    }

    public static void trackClickWithProps(String pageId, int controlId) {
        record("trackClickWithProps", pageId, controlId);
    }

    public static void trackClickWithProps(String pageId, int controlId, Object value) {
        record("trackClickWithProps", pageId, controlId, value);
    }

    public static void trackClickWithProps(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackClickWithProps", pageId, controlId, value, params);
    }

    public static void trackClickWithProps(String pageId, String... values) {
        record("trackClickWithProps", pageId, String.join("|", values));
    }

    public static void trackClickWithParams(String pageId, int controlId) {
        record("trackClickWithParams", pageId, controlId);
    }

    public static void trackClickWithParams(String pageId, int controlId, Object value) {
        record("trackClickWithParams", pageId, controlId, value);
    }

    public static void trackClickWithParams(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackClickWithParams", pageId, controlId, value, params);
    }

    public static void trackClickWithParams(String pageId, String... values) {
        record("trackClickWithParams", pageId, String.join("|", values));
    }

    public static void trackAction(String pageId, int controlId) {
        record("trackAction", pageId, controlId);
    }

    public static void trackAction(String pageId, int controlId, Object value) {
        record("trackAction", pageId, controlId, value);
    }

    public static void trackAction(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("trackAction", pageId, controlId, value, params);
    }

    public static void trackAction(String pageId, String... values) {
        record("trackAction", pageId, String.join("|", values));
    }

    public static void report(String pageId, int controlId) {
        record("report", pageId, controlId);
    }

    public static void report(String pageId, int controlId, Object value) {
        record("report", pageId, controlId, value);
    }

    public static void report(String pageId, int controlId, Object value, Map<String, ?> params) {
        record("report", pageId, controlId, value, params);
    }

    public static void report(String pageId, String... values) {
        record("report", pageId, String.join("|", values));
    }

    public static void trackPageStart(String pageId, Object... extra) {
        record("trackPageStart", pageId, java.util.Arrays.toString(extra));
    }

    public static void trackPageEnd(String pageId, Object... extra) {
        record("trackPageEnd", pageId, java.util.Arrays.toString(extra));
    }

    public static void pageStart(String pageId, Object... extra) {
        record("pageStart", pageId, java.util.Arrays.toString(extra));
    }

    public static void pageEnd(String pageId, Object... extra) {
        record("pageEnd", pageId, java.util.Arrays.toString(extra));
    }

    public static void onPageStart(String pageId, Object... extra) {
        record("onPageStart", pageId, java.util.Arrays.toString(extra));
    }

    public static void onPageEnd(String pageId, Object... extra) {
        record("onPageEnd", pageId, java.util.Arrays.toString(extra));
    }

    public static void trackPageEnter(String pageId, Object... extra) {
        record("trackPageEnter", pageId, java.util.Arrays.toString(extra));
    }

    public static void trackPageLeave(String pageId, Object... extra) {
        record("trackPageLeave", pageId, java.util.Arrays.toString(extra));
    }

    public static void endPage(String pageId, Object... extra) {
        record("endPage", pageId, java.util.Arrays.toString(extra));
    }

}
