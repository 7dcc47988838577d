package com.melritec.common.webview;

import android.net.Uri;

import com.melritec.common.router.AppRoutes;

/** The fund pages, which are web pages under the SPA prefix: detail (follow bar on), holding detail, trade rules. */
public final class FundNavigator {
    private FundNavigator() {
    }

    public static String buildFundUrl(String counterId, String name) {
        Uri.Builder b = Uri.parse(ClickTracker.getSpaUrlPrefix() + "/funds/detail").buildUpon()
                .appendQueryParameter("fundCounterId", counterId == null ? "" : counterId);
        if (name != null && !name.isEmpty()) b.appendQueryParameter("name", name);
        return b.build().toString();
    }

    public static void openFund(String counterId, String name) {
        AppRoutes.instance.openFundWebView(buildFundUrl(counterId, name), counterId, false, LBJsApi.class).navigate();
    }

    public static void openFund(String counterId) {
        openFund(counterId, null);
    }

    public static void openFundDetail(String counterId, String name) {
        openFund(counterId, name);
    }

    /** The detail page opened from a holding: it shows the position. */
    public static void openHoldingFund(String counterId, String name) {
        String url = Uri.parse(buildFundUrl(counterId, name)).buildUpon().appendQueryParameter("holding", "1").build().toString();
        AppRoutes.instance.openFundWebView(url, counterId, false, LBJsApi.class).navigate();
    }

    public static void openTradeRules(String fundToken, boolean buy) {
        String url = Uri.parse(ClickTracker.getSpaUrlPrefix() + "/funds/rules").buildUpon()
                .appendQueryParameter("token", fundToken == null ? "" : fundToken)
                .appendQueryParameter("type", buy ? "buy" : "sell").build().toString();
        AppRoutes.instance.openWebViewWithApi(url, LBJsApi.class).navigate();
    }
}
