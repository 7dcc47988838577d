package com.melritec.common.webview;

import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.melritec.common.R;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.DataErrorView;

import java.util.HashMap;

/**
 * Formats SslError details for tracking and shows the SSL error screen.
 */
public final class SslErrorUtils {

    private static final HashMap<Integer, String> SSL_ERROR_MESSAGES;
    private static final String SEPARATOR = ";";

    static {
        // Keys are the SslError primary error constants 0 to 5. Any other code is reported as a
        // number only.
        SSL_ERROR_MESSAGES = new HashMap<>();
        SSL_ERROR_MESSAGES.put(0, "The certificate is not yet valid");
        SSL_ERROR_MESSAGES.put(1, "The certificate has expired");
        SSL_ERROR_MESSAGES.put(2, "Hostname mismatch");
        SSL_ERROR_MESSAGES.put(3, "The certificate authority is not trusted");
        SSL_ERROR_MESSAGES.put(4, "The date of the certificate is invalid");
        SSL_ERROR_MESSAGES.put(5, "A generic error occurred");
    }

    /**
     * 获取SSL错误描述
     */
    public static String describeSslError(WebView webView, SslError sslError) {
        StringBuffer msg = new StringBuffer("SslError:");
        String url = sslError.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = "" + webView.getUrl();
        } else if (!url.equals(webView.getUrl())) {
            url += SEPARATOR + webView.getUrl();
        }

        msg.append(url);
        msg.append(SEPARATOR);
        msg.append("Code " + sslError.getPrimaryError());
        if (SSL_ERROR_MESSAGES.containsKey(sslError.getPrimaryError())) {
            msg.append(", ");
            msg.append(SSL_ERROR_MESSAGES.get(sslError.getPrimaryError()));
        }
        msg.append(SEPARATOR).append(describeCertificate(sslError.getCertificate()));

        return msg.toString();
    }

    /**
     * 获取SSL证书描述
     */
    public static String describeCertificate(@NonNull SslCertificate certificate) {
        StringBuffer cert = new StringBuffer();
        cert.append(certificate);
        cert.append(certificate.getValidNotBefore())
                .append(SEPARATOR)
                .append(certificate.getValidNotAfter());
        return cert.toString();
    }

    /**
     * Does nothing if any argument is null. The shown message is the tip text followed by the raw
     * error code. The click listener is replaced only when callback is non-null.
     */
    public static void showSslErrorView(WebView webView, DataErrorView errorView, SslError sslError, DataErrorView.OnErrorClickListener callback) {
        if(webView==null||errorView==null||sslError==null) return;

        Resources ton=errorView.getResources();
        errorView.setVisibility(View.VISIBLE);
        String message = ton.getString(R.string.common_ssl_error_tip) + sslError.getPrimaryError();
        //错误描述
        errorView.showError(true,ton.getString(R.string.common_network_error), message, true, R.mipmap.common_net_error);
        errorView.getDataCommonRb().setText(ton.getString(R.string.common_refresh2));

        //点击处理
        if(callback!=null) {
            errorView.setOnErrorClickListener(callback);
        }

        String detail = SslErrorUtils.describeSslError(webView, sslError);
        LbTrackerManager.trackSslErrorShown(sslError.getUrl(), detail);
    }

    /**
     * CommonWebViewClient calls this for every SSL error, before it decides how to handle it.
     */
    public static void trackSslError(WebView webView,SslError sslError,String pageName){
        String detail = SslErrorUtils.describeSslError(webView, sslError);
        LbTrackerManager.trackSslError(sslError.getUrl(), pageName, detail);
    }
}
