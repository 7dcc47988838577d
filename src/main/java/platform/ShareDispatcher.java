package platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import listener.ShareListener;
import share.ShareCallback;

/**
 * Hands share info to a share platform. The platform SDKs (WeChat and others) are not part of this
 * build: the system share sheet stands in for each of them, with the info's title, text and link.
 */
public final class ShareDispatcher {
    private ShareDispatcher() {
    }

    public static void share(int platform, ShareCallback info, ShareListener listener) {
        Activity activity = AppContextHolder.getCurrentActivity();
        if (activity == null || info == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{info.title, info.text, info.webPageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, info.title));
        if (listener != null) {
            listener.onShared(platform);
        }
    }

    /** A mini-program card goes to a chat, as the ordinary share (302) does. */
    public static void shareMiniProgram(ShareCallback info, ShareListener listener) {
        share(302, info, listener);
    }
}
