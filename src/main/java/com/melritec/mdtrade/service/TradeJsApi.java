/*
 * Adds JavaScript bridge methods for the order reward share flow to WebViewBridge, which supplies
 * mWebView, mActivity, JSON parsing and the handler success/fail helpers. lbOrderRewardShare
 * validates the URLs, then loads capture_url on the UI thread into a new LBWebView that is not
 * attached to any layout here, with token headers for trusted hosts. lbOrderRewardCaptureFinish
 * sizes the bridge's own web view to the requested dp size, then after 500 ms snapshots it into a
 * bitmap and opens a share dialog. The image and community share actions in that dialog both lead
 * to handleCommentShare, which completes the JS handler once the comment service reports a
 * non-null result.
 */
package com.melritec.mdtrade.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.CommunityShare;
import com.melritec.android.mdcomment.export.inter.ArticleAddListener;
import com.melritec.android.mdcomment.export.service.CommentService;
import com.melritec.common.dialog.ImageShareDialog;
import com.melritec.common.dialog.ThirdShareDialog;
import com.melritec.common.utils.ShareFileUtils;
import com.melritec.common.utils.ShareUtils;
import com.melritec.common.webview.ClickTracker;
import com.melritec.common.webview.CommonWebViewClient;
import com.melritec.common.webview.JsTokenManager;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.mdtrade.data.entity.OrderRewardShare;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;

import wendu.dsbridge.CompletionHandler;

import share.ShareCallback;

public class TradeJsApi extends WebViewBridge {
    public static final String TAG = "TradeJsApi";

    public TradeJsApi(LBWebView webView, Activity activity, Lifecycle lifecycle) {
        super(webView, activity, lifecycle);
    }


    /**
     * 奖励页面截图完成，弹出分享弹窗
     *
     */
    @JavascriptInterface
    public void lbOrderRewardCaptureFinish(Object msg, final CompletionHandler handler) {
        // Width and height in the payload are dp values, converted to pixels below.
        final OrderRewardShare orderRewardShare = jsObjectToObject(msg, OrderRewardShare.class);
        if (orderRewardShare == null) {
            handlerFail(handler, "解析 json 失败");
            return;
        }

        // The measure and layout are posted to the UI thread with EXACTLY specs, which force the
        // web view to exactly the requested pixel size before capture.
        ThreadUtils.runOnUiThread(() -> measureAndLayout(mWebView, DensityUtils.dp2px(orderRewardShare.width), DensityUtils.dp2px(orderRewardShare.height),
                View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY));

        // The 500 ms delay is posted after the layout task, so the snapshot is taken only after
        // the resized web view has been laid out.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            showRewardCaptureDialog(orderRewardShare, handler);
        }, 500L);

        msg.toString();
    }

    /**
     * 奖励分享：在新的 WebView 中加载截图页面
     *
     */
    @JavascriptInterface
    public void lbOrderRewardShare(Object msg, final CompletionHandler handler) {
        OrderRewardShare orderRewardShare = jsObjectToObject(msg, OrderRewardShare.class);
        if (orderRewardShare == null) {
            // Unlike the capture callback, failures here carry the code -1.
            handlerFail(handler, "解析 json 失败", -1);
            return;
        }
        // Both the page to share and the page to capture are required.
        if (TextUtils.isEmpty(orderRewardShare.share_url) || TextUtils.isEmpty(orderRewardShare.capture_url)) {
            handlerFail(handler, "数据为空", -1);
            return;
        }

        // The WebView is created and loaded on the UI thread because Android WebView work must run
        // there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading state is cleared on a load error here, or later in
                // showRewardCaptureDialog; a successful page finish does not clear it.
                showLoading();
                LBWebView webView = new LBWebView(mActivity);
                ClickTracker.initSettings(webView);
                webView.setWebViewClient(new CommonWebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        hideLoading();

                    }
                });
                ClickTracker.addJavascriptObject(mActivity, webView, LBJsApi.class);
                String url = orderRewardShare.capture_url;
                long timestamp = System.currentTimeMillis();
                // The token input is the device id with the current time in milliseconds appended.
                String str = DeviceUtils2.getDeviceId() + timestamp;
                // Token headers are only sent to hosts ClickTracker treats as trusted; any other
                // URL loads with empty headers.
                HashMap<String, String> headers = ClickTracker.isTrustedHost(url) ? JsTokenManager.instance.getHeader(str) : new HashMap<>();
                // The hook receives the same URL and headers just before the real load.
                JSHookAop.loadUrl(webView, url, headers);
                webView.loadUrl(url, headers);
            }
        });
        msg.toString();

        // Success is reported at once, before the posted UI work has run or the page has loaded.
        handlerSuccess(handler, null);
    }

    /**
     * Measures with the given spec modes, then lays out at the origin using the measured size, so
     * the view can be drawn without a parent.
     */
    private void measureAndLayout(View view, int width, int height, int mode1, int mode2) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, mode1),
                View.MeasureSpec.makeMeasureSpec(height, mode2)
        );
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private void showRewardCaptureDialog(OrderRewardShare orderRewardShare, CompletionHandler handler) {
        // No dialog opens for a finishing or destroyed activity, and the loading state is left as
        // it is.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        hideLoading();
        // The bitmap uses the same pixel size and specs as the earlier layout; a null bitmap ends
        // the flow without completing the handler.
        Bitmap bitmap = BitmapUtil.createBitmapFromView(mWebView, DensityUtils.dp2px(orderRewardShare.width), DensityUtils.dp2px(orderRewardShare.height),
                View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY, Bitmap.Config.ARGB_8888, false);
        if (bitmap == null) {
            return;
        }
        // The bitmap is saved to the shared image path so share targets can read it as a file.
        BitmapUtil.saveBitmap(bitmap, ShareFileUtils.getShareImagePath());

        ShareCallback shareCallback = ShareUtils.createShareInfo();
        shareCallback.title = orderRewardShare.share_title;
        shareCallback.text = orderRewardShare.share_text;
        shareCallback.drawableResUrl = orderRewardShare.share_image_url;
        shareCallback.setTargetUrl(orderRewardShare.share_url);
        shareCallback.customQrCode = true;
        ThirdShareDialog shareDialog = ThirdShareDialog.newInstance(shareCallback,
                false, false, orderRewardShare.support_dynamic_forwarding, true);
        if (orderRewardShare.support_dynamic_forwarding) {
            shareDialog.setOnCommunityShareClickListener(view -> shareToCommunity(orderRewardShare, handler, view));
        }
        shareDialog.setOnImageShareClickListener(view -> showImageShareDialog(bitmap, handler, view));
        shareDialog.setOnViewCreatedListener(() -> {
            // The header is inflated without a parent and then added with MATCH_PARENT width and
            // WRAP_CONTENT height, so its root layout attributes are not used.
            LayoutInflater inflater = LayoutInflater.from(shareDialog.getContentContainer().getContext());
            View headerView = inflater.inflate(R.layout.trade_layout_reward_capture_iv, null);
            headerView.setOnClickListener(view -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            shareDialog.getContentContainer().setGravity(Gravity.BOTTOM);
            shareDialog.getContentContainer().addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The cast requires the container's layout params to be MarginLayoutParams; 24 dp
            // margins are applied on all four sides.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) shareDialog.getContentContainer().getLayoutParams();

            margin.setMarginStart(DensityUtils.dp2px(24.0F));
            margin.setMarginEnd(DensityUtils.dp2px(24.0F));
            margin.bottomMargin = DensityUtils.dp2px(24.0F);
            margin.topMargin = DensityUtils.dp2px(24.0F);
            shareDialog.getContentContainer().setLayoutParams(margin);

            ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_capture);
            // The header preview shows the same captured bitmap that is offered for image sharing.
            imageView.setImageBitmap(bitmap);
        });
        shareDialog.show(mActivity);
    }

    @SensorsDataInstrumented
    private void showImageShareDialog(Bitmap bitmap, CompletionHandler handler, View view) {
        // Without a FragmentActivity there is no fragment manager for the dialog, so only the
        // click is tracked.
        if (!(mActivity instanceof FragmentActivity)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        ImageShareDialog shareDialog = new ImageShareDialog(bitmap, null, null, false,
                999, null, null);
        shareDialog.setOnShareClickListener(v -> {
            onCaptureShareClick(handler, v);
        });
        shareDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void shareToCommunity(OrderRewardShare orderRewardShare, CompletionHandler handler, View view) {
        // Community sharing needs the comment service to be present and enabled; otherwise only
        // the click is tracked.
        CommentService commentService = CommentRouter.INSTANCE.commentService().get();
        if (commentService == null || !commentService.isCommentEnabled()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        CommunityShare communityShare = new CommunityShare();
        communityShare.setTitle(orderRewardShare.share_title);
        communityShare.setDescr(orderRewardShare.share_text);
        communityShare.setUrl(orderRewardShare.share_url);
        communityShare.setThumbImageUrl(orderRewardShare.share_image_url);
        commentService.openPage(mActivity, communityShare);

        // The listener is registered after the community page is opened, so the JS handler
        // completes from that page's result.
        handleCommentShare(handler);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCaptureShareClick(CompletionHandler handler, View view) {
        handleCommentShare(handler);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Registers for the comment service's result, scoped to the activity lifecycle, and completes
     * the JS handler only for a non-null result; onCompleted does nothing, and a null result
     * leaves the handler open.
     */
    private void handleCommentShare(CompletionHandler handler) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        CommentService commentService = CommentRouter.INSTANCE.commentService().get();
        if (commentService == null) {
            return;
        }
        commentService.observeLifecycle(((FragmentActivity) mActivity).getLifecycle(), new ArticleAddListener() {
            @Override
            public void onResult(Object s) {
                if (s == null) {
                    return;
                }
                handlerSuccess(handler, null);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
