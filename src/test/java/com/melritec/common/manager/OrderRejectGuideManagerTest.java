package com.melritec.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melritec.common.global.entity.OrderRejectGuideContent;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * An order rejected with a code gets the guide that the tenant config holds for that code
 * (code matched trimmed, in the app's language), and none when the rule lacks one of its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRejectGuideManagerTest {
    /** The tenant file as the test found it (null when there was none). */
    private String foundTenant;

    private File tenantFile() {
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        return new File(dir, "config.json");
    }

    @After
    public void restoreAppTenant() throws IOException {
        if (foundTenant == null) {
            tenantFile().delete();
        } else {
            try (FileWriter out = new FileWriter(tenantFile())) {
                out.write(foundTenant);
            }
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        TenantConfigManager.getInstance();
    }

    @Test
    public void guideOnlyForACompleteRuleOfTheCode() throws IOException {
        String lang = LanguageUtils.getLanguageKey();
        String full = "{\"title\":\"Not enough cash\",\"content\":\"Deposit first\",\"primary_button\":\"Deposit\","
                + "\"secondary_button\":\"Later\",\"url\":\"https://help.example/deposit\"}";
        String partial = "{\"title\":\"Halted\",\"content\":\"Trading is halted\",\"primary_button\":\"OK\"}";
        foundTenant = FileUtils.readText(tenantFile().getPath());
        try (FileWriter out = new FileWriter(tenantFile())) {
            out.write("{\"version\":\"t1\",\"config\":{\"order_reject_guide_rules\":["
                    + "{\"error_code\":\" 1001 \",\"" + lang + "\":" + full + "},"
                    + "{\"error_code\":\"1002\",\"" + lang + "\":" + partial + "}]}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);

        OrderRejectGuideContent guide = OrderRejectGuideManager.INSTANCE.getGuideContent(1001);
        assertEquals("Deposit", guide.getPrimary_button());
        assertEquals("https://help.example/deposit", guide.getUrl());
        assertNull(OrderRejectGuideManager.INSTANCE.getGuideContent(1002));
        assertNull(OrderRejectGuideManager.INSTANCE.getGuideContent(1003));
    }
}
