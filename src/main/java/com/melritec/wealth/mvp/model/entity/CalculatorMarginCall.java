package com.melritec.wealth.mvp.model.entity;

/**
 * The margin call values the simulation gives for the selected position changes.
 */
public class CalculatorMarginCall {
    private String margin_call_required;
    private String margin_call_released;
    private String margin_call_remaining;

    public String getMargin_call_required() {
        return margin_call_required;
    }

    public String getMargin_call_released() {
        return margin_call_released;
    }

    public String getMargin_call_remaining() {
        return margin_call_remaining;
    }
}
