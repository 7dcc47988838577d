package com.melritec.core.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melritec.core.multilingual.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void prefsReadValuesBackAcrossTheTypesAndNamesTheyWereSavedUnder() {
        SharedPrefs.putInt("depth_type_hk", 3);
        assertEquals(3f, SharedPrefs.getFloat("depth_type_hk", 1f), 0f);
        assertEquals(1f, SharedPrefs.getFloat("depth_type_cn", 1f), 0f);

        SharedPrefs.putString("key_option_type", "put");
        assertEquals("put", SharedPrefs.getOptionType());

        assertEquals("", SharedPrefs.getString("never_saved"));
        assertEquals(0, SharedPrefs.getInt("never_saved"));
        assertTrue(SharedPrefs.isQuickDealTipPending());
        SharedPrefs.clearQuickDealTip();
        assertFalse(SharedPrefs.isQuickDealTipPending());
    }

    @Test
    public void decimalArithmeticIsExactAndTreatsBadInputAsZero() {
        assertEquals(0.3, NumberUtils.add("0.1", "0.2"), 0);
        assertEquals(1.1, NumberUtils.subtractStr("1,234.1", "1233"), 0);
        assertEquals(0, NumberUtils.divide("5", "0"), 0);
        assertEquals(0.1, NumberUtils.calcChangeRate("11", "10"), 1e-12);
        assertEquals(2, NumberUtils.quotient("1.05", "0.5").intValue());

        assertEquals(1234567.5, NumberUtils2.parseDouble("1,234,567.5"), 0);
        assertEquals(0, NumberUtils2.parseDouble("--"), 0);
        assertTrue(Float.isNaN(NumberUtils2.toFloatOrNaN(null)));
        assertEquals("1,234,567.50", NumberUtils2.formatNumber("1234567.50"));
        assertEquals("12.35%", NumberUtils2.formatPercent("0.12345"));
        assertEquals("1.2k", NumberUtils2.formatCount(1234));
    }

    @Test
    public void signedTokensReadBackTheirClaimsAndBadTokensGiveNone() {
        String token = JwtUtils.jwtEncode(java.util.Map.of("member_id", "1001", "expires_at", 1300L), "secret", 1_300_000L);
        assertEquals(3, token.split("\\.").length);
        assertEquals("1001", JwtUtils.getClaim(token, "member_id"));
        assertEquals("1300", JwtUtils.getClaim(token, "expires_at"));
        assertEquals(null, JwtUtils.getClaim(token, "code"));
        assertEquals(null, JwtUtils.getClaim("not-a-token", "member_id"));
    }

    @Test
    public void languageFollowsTheSavedChoiceAndTellsListeners() {
        AtomicInteger changes = new AtomicInteger();
        Object owner = new Object();
        LanguageUtils.register(owner, changes::incrementAndGet);

        LanguageUtils.setLanguage(RuntimeEnvironment.getApplication(), 4);
        assertEquals("zh-HK", LanguageUtils.getLanguage());
        assertTrue(LanguageUtils.isTraditionalChinese());
        assertEquals(1, changes.get());

        LanguageUtils.unregister(owner);
        LanguageUtils.setLanguage(RuntimeEnvironment.getApplication(), 1);
        assertEquals("en", LanguageUtils.getLanguage());
        assertEquals(1, changes.get());
    }
}
