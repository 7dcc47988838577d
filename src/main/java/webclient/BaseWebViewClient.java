package webclient;

import android.app.Activity;
import android.webkit.WebViewClient;

/** The app's base for web view clients (CommonWebViewClient and its subclasses). */
public class BaseWebViewClient extends WebViewClient {
    /** The screen that shows the web view. */
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
