package input.rule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order form's numeric input rules. */
@RunWith(RobolectricTestRunner.class)
public class PrecisionRuleTest {
    @Test
    public void extraDecimalsAreCutToThePrecision() {
        PrecisionRule rule = new PrecisionRule(() -> 2);
        assertEquals("1.23", rule.apply("1.234"));
        assertEquals("1.2", rule.apply("1.2"));
        assertEquals("0.5", new LeadingDotRule().apply(".5"));
    }
}
