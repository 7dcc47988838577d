package global.melritec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.LongPortService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vendor service is found at /longPort/service and titles pages with the vendor's name. */
@RunWith(RobolectricTestRunner.class)
public class MelritecServiceImplTest {

    @Test
    public void vendorServiceIsRoutedAndNamesTheVendor() {
        LongPortService service = AppRoutes.instance.openLongPortService().navigate().get();
        String vendor = RuntimeEnvironment.getApplication().getString(R.string.lb_vendor_name);
        assertEquals(vendor, service.getVendorName());
        assertFalse(service.isFirstOpen());
        assertTrue(service.isServiceReady());
    }
}
