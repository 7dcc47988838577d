package com.melritec.common.manager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The feature flags that AppConfigManager asks the server for (/v1/featureflags). */
public final class FeatureFlagKeys {
    public static final String ENGINE = "feature.engine";
    public static final String ENGINE_WEBSOCKET = "feature.engine.websocket";
    public static final String ENGINE_FORTUNE = "feature.engine.fortune";

    public static final List<String> KEYS = Collections.unmodifiableList(Arrays.asList(
            ENGINE, ENGINE_WEBSOCKET, ENGINE_FORTUNE, "feature.engine.doh", "feature.engine.http2",
            "rust_block_request_switch", "biometric_login", "logger.arouter",
            "People_Also_Like", "PriceAlert_Warrants", "amount_preview_by_server", "android.auto.theme",
            "android_background_strategy", "async_inflater_android", "close_remind", "cost_distribution_new",
            "debug_native_webview_console_log", "fmt_algorithm_new", "fortune.mmf.new", "fortune.mmf.sg",
            "gc_leak_check", "grid_bs_qty", "live.transcript.tab", "option_chain", "options_overnight",
            "order_type_moc", "position_opportunity", "quick_deal_smooth_transition", "social.report.admin",
            "social_chatgpt_answer", "stock.charts.Indicator.switch", "stock.charts.draw.shape",
            "stock_module_part_update", "stock_overlay", "trade-overnight", "trade.attachedOrder",
            "trade.lb_condition", "trade.opt_change_order_v2", "trade.us.stock_short_sell",
            "trade_long_connection_v2", "trading_status", "user_binding_phone_h5_enable", "ai_infra_app_entrance"));

    private FeatureFlagKeys() {
    }
}
