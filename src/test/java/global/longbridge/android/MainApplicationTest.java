package global.longbridge.android;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /** The route tables that the build generated are known after the application's start. */
    @Test
    public void routerKnowsTheAppsGeneratedRoutes() {
        Object service = ARouter.getInstance().build("/common/router/path_replace").navigation();
        assertTrue(service instanceof PathReplaceService);
    }
}
