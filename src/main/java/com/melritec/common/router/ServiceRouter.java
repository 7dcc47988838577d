package com.melritec.common.router;

import com.melritec.common.router.service.IVolcengineService;
import com.melritec.core.router.RouterFactory;

/** The routes of AppRoutes under the name that service callers use, plus the log service. */
public interface ServiceRouter extends AppRoutes {
    ServiceRouter instance = RouterFactory.getInstance().create(ServiceRouter.class);
    ServiceRouter INSTANCE = instance;
    IVolcengineService volcengineService = new IVolcengineService() {
    };

    static ServiceRouter getInstance() {
        return instance;
    }

    static IVolcengineService getVolcengineService() {
        return volcengineService;
    }

    default void log(String tag, String msg) {
        volcengineService.log(tag, msg);
    }

    default void logEvent(String tag, String msg) {
        volcengineService.logEvent(tag, msg);
    }
}
