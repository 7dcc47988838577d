package callback;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** Takes over a web page's SSL error from CommonWebViewClient's default dialog. */
public interface SslErrorInterceptor {
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
