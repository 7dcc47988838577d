package com.melritec.qiyu;

import com.melritec.common.router.Router;

/** The customer-service (Qiyu) set-up of the app: app links tapped in its chat page open through the app's router. */
public final class QiyuManager {
    private static final QiyuUrlHandler URL_HANDLER = (context, url) -> Router.isAppLink(url) && Router.openUrl(url);

    private QiyuManager() {
    }

    public static QiyuUrlHandler getUrlHandler() {
        return URL_HANDLER;
    }
}
