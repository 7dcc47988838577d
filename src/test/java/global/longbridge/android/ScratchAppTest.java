package global.longbridge.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchAppTest {
    @Test public void a() { assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication); }
    @Test public void b() { assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication); }
}
