package market;

import android.content.Context;

import java.util.List;

/**
 * The chart settings a user keeps: periods, indicators, scale and the chart display switches.
 */
public interface ChartSettings {

    int getMainTiType();

    void setMainTiType(int type);

    List<String> getAuxiliaryMinuteIndicators();

    void setAuxiliaryMinuteIndicators(List<String> types);

    List<String> getMainIndicators();

    void setMainIndicators(List<String> types);

    List<String> getSubIndicators();

    void setSubIndicators(List<String> types);

    int getKlineType();

    void setKlineType(int klineType);

    int getDisplayKlineType();

    void setDisplayKlineType(int displayKlineType);

    int getMinuteKlineType();

    void setMinuteKlineType(int minuteKlineType);

    int getMinuteMergeType();

    void setMinuteMergeType(int minuteMergeType);

    int getRestorationType();

    void setRestorationType(int type);

    float getItemWidth(int type);

    void setItemWidth(int type, float width);

    float getKlineScale();

    int getContentWidth(boolean isMinute);

    void setKlineScale(float scale);

    void setContentWidth(int width, boolean isMinute);

    boolean isPositionCostLineShow();

    void setPositionCostLineShow(boolean positionCostLineShow);

    boolean isNewPriceLine();

    void setNewPriceLine(boolean newPriceLine);

    boolean isDealPointShow();

    void setDealPointShow(boolean dealPointShow);

    boolean isCompanyAction();

    void setCompanyAction(boolean companyAction);

    boolean isExtendTimeNightPlate();

    void setExtendTimeNightPlate(boolean show);

    boolean isExtendTimeFrontBack();

    void setExtendTimeFrontBack(boolean show);

    boolean isPositionCostLineShowOverview();

    void setPositionCostLineShowOverview(boolean positionCostLineShowOverview);

    boolean isDealPointShowOverview();

    void setDealPointShowOverview(boolean dealPointShowOverview);

    boolean isCompanyActionOverview();

    void setCompanyActionOverview(boolean companyActionOverview);

    boolean isClickChangeMainIndicator();

    void setClickChangeMainIndicator(boolean clickChangeMainIndicator);

    boolean isChartPressVibrate();

    void setChartPressVibrate(boolean chartPressVibrate);

    int getCandleZoomToLinePreDisplayType();

    void setCandleZoomToLinePreDisplayType(int type);

    boolean isCyqExpand();

    void setCyqExpand(boolean cyqExpand);

    int getCyqType();

    void setCyqType(int cyqType);

    boolean isDisplayKlineGap();

    void setDisplayKlineGap(boolean displayKlineGap);

    List<String> toggleMainIndicator(Context context, String type);

    List<String> removeMainIndicator(Context context, String type);

    void addMainIndicator(String type);

    List<String> removeSubIndicator(Context context, String id);

    boolean isIndicatorAllowed(String yOffsetReq, int type);

    /** The decimals of the indicator values that the K-lines carry. */
    int getPrecision();

    /** Whether the chart opens a counter on this K-line type (an unset one, below 0, falls back to the minute chart). */
    boolean isKlineTypeSupported(String counterId, int klineType);

    /** Whether the chart shows an indicator (sub) chart. */
    boolean isShowIndicator();
}
