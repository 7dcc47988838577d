package webclient;

import android.webkit.WebViewClient;

/** The app's base for web view clients (CommonWebViewClient and its subclasses). */
public class BaseWebViewClient extends WebViewClient {
}
