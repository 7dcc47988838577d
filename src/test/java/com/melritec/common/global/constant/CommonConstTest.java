package com.melritec.common.global.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.melritec.core.network.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonConstTest {

    /** H5 links go on the configured server; absolute links and empty ones are kept apart. */
    @Test
    public void linksAreBuiltOnTheServerSetting() {
        String host = NetworkConfig.getInstance().getBaseUrl().replaceAll("/$", "");
        assertEquals(host + "/bank_card/add", CommonConst.LinkUrlBuilder.build("/bank_card/add"));
        assertEquals(host + "/a", CommonConst.LinkUrlBuilder.build("a"));
        assertEquals("https://other.example/x", CommonConst.LinkUrlBuilder.build("https://other.example/x"));
        assertEquals(host + "/p/x", CommonConst.LinkUrlBuilder.resolveUrl("{host}/p/x"));
        assertEquals("", CommonConst.LinkUrlBuilder.resolveUrl(""));
    }

    /** A relative link whose query carries a full address (a redirect) still goes on the server. */
    @Test
    public void relativeLinkWithAddressInItsQueryGoesOnTheServer() {
        String host = NetworkConfig.getInstance().getBaseUrl().replaceAll("/$", "");
        assertEquals(host + "/login?redirect=https://a.example/b", CommonConst.LinkUrlBuilder.build("/login?redirect=https://a.example/b"));
    }

    /** Field keys map to the types that the option list's defaults pair them with. */
    @Test
    public void optionKeysMapToTheirFieldTypes() {
        assertEquals(1001, CommonConst.OptionKeyTypes.getType("lastdone"));
        assertEquals(1019, CommonConst.OptionKeyTypes.getType("balance"));
        assertEquals(1021, CommonConst.OptionKeyTypes.typeOf("time_value"));
        assertEquals(1025, CommonConst.OptionKeyTypes.getFieldId("profit_probability"));
        assertEquals(-1, CommonConst.OptionKeyTypes.getType("nope"));
    }

    /** A status that a table does not know gives no text and colour 0, so the next table is tried. */
    @Test
    public void orderStatusTablesLeaveUnknownStatuses() {
        Context c = RuntimeEnvironment.getApplication();
        assertNull(CommonConst.ORDER_STATUS.getStatusText(c, "FilledStatus"));
        assertEquals(0, CommonConst.ORDER_STATUS.getStatusColor(c, "FilledStatus"));
        assertEquals(c.getString(com.melritec.common.R.string.common_order_status_fully_filled_status),
                CommonConst.IB_ORDER_STATUS.getStatusText(c, "FilledStatus"));
        assertEquals(CommonConst.ORDER_STATUS.getStatusColor(c, "DN"), CommonConst.IB_ORDER_STATUS.getStatusColor(c, "FilledStatus"));
    }
}
