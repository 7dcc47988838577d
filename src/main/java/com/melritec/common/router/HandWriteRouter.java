/*
 * Declares the route to the hand-write page. handWriteService is the proxy RouterFactory creates
 * once, when the interface is initialised.
 */
package com.melritec.common.router;

import android.app.Activity;

import com.melritec.core.router.RouteRequest;
import com.melritec.core.router.RouterFactory;
import com.melritec.core.router.annotation.ARPath;

public interface HandWriteRouter {

    HandWriteRouter handWriteService = RouterFactory.getInstance().create(HandWriteRouter.class);

    @ARPath(RouterPathConstants.TestPaths.handWritePath)
    RouteRequest<Activity> openHandWrite();
}
