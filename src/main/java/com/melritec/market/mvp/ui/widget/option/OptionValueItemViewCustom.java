/*
 * Draws one numeric cell of an option chain table straight onto a Canvas. setRowData stores the
 * row, the column's field and the layout flags, resizes the view when the layout changes, and
 * invalidates. onDraw then paints the selection highlight, lets drawRow and the two bind methods
 * fill four shared text slots, and draws each non-empty slot centred, shrinking its text until it
 * fits. Slots 0 and 1 hold the upper row's value and depth line, and slots 2 and 3 hold the lower
 * row's. On ACTION_UP the view posts a click event with the touched side's counter id, at most
 * once per second.
 */
package com.melritec.market.mvp.ui.widget.option;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OptionFieldSortBean;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;

import eventbus.EventBusHelper;

import java.util.HashMap;

import lb.quote.gateway.OptionFieldsResponseOuterClass;

import skin.support.content.res.SkinCompatResources;

/**
 * 期权表格中的数值单元格
 */
public class OptionValueItemViewCustom extends View {
    /**
     * Kept for resource, string and field-value lookups during binding.
     */
    private final Context context;
    private TextPaint primaryPaint;
    private TextPaint secondaryPaint;
    private TextPaint labelPaint;
    /**
     * Full measured width, used as the shrink limit; it stays 0 until the first onMeasure, and
     * while it is 0 text is never shrunk.
     */
    private int widthLimit = 0;
    /**
     * Horizontal centre that every slot is drawn around.
     */
    private int halfWidth;
    /**
     * Height of the value text in the slot that was bound last; it is written during binding.
     */
    private int primaryTextHeight;
    /**
     * Height of the depth text plus subContentGap, used to place the depth line below the value.
     */
    private int secondaryTextEnd;
    private Paint dividerPaint;

    /**
     * Chosen by drawRow on every draw and applied at the end of onDraw; 0 is transparent.
     */
    private int backgroundColor;
    private int highlightColor;
    /**
     * Height of one sub-row; the view is twice this in the stacked call-and-put layout.
     */
    private int rowHeight;
    /**
     * Vertical gap between a value and the depth line under it.
     */
    private final int subContentGap;

    /**
     * Text drawn when there is no security or field; drawCenteredText also shifts it down by
     * placeholderOffset.
     */
    private String placeholderText = "";

    private int primaryTextColor;
    private int dividerColor;
    private int secondaryTextColor;
    private int primaryTextSize;
    private int secondaryTextSize;
    /**
     * Amount, one sp, by which drawFittedText reduces the font size on each pass.
     */
    private int textSizeStep;
    private int lineWidth;
    /**
     * Extra downward shift applied only to the placeholder text.
     */
    private int placeholderOffset;

    /**
     * Fill for the selected-row rectangle, coloured in initPaints.
     */
    private final Paint highlightPaint = new Paint();
    /**
     * The five arrays below are parallel slot tables, indexed 0 and 1 for the upper row and 2 and
     * 3 for the lower row.
     */
    private final int[] colors = new int[4];
    private final int[] textSizes = new int[4];
    private final TextPaint[] paints = new TextPaint[4];
    private final String[] texts = new String[4];
    private final float[] textPositions = new float[4];
    private final Rect textBounds = new Rect();

    /**
     * Starts as an empty row, so drawRow needs setRowData before its first draw, because it reads
     * strikePrice.
     */
    private OptionChainRow rowData = new OptionChainRow();
    private OptionFieldSortBean sortBean = null;
    /**
     * When true, the column follows displayType and displayMode; when false, it always shows the
     * call side.
     */
    private boolean twoSided = true;
    private int displayMode = 0; // 0 - 单个放个  1 - 同时显示两个
    private String displayType = "C"; //C - call  P - put
    private StockDetail stockDetail = null;
    /**
     * Counter id of the selected option; the highlight is drawn only when it is non-empty.
     */
    private String selectedCounterId;
    /**
     * Written by drawRow and read by reportOptionClick; in single-row put layouts it holds the put
     * id.
     */
    private String callCounterId;
    private String putCounterId;
    /**
     * Replaced with an empty rect in setRowData only, so a highlight set during one draw stays
     * until new row data arrives.
     */
    private Rect highlightRect;
    protected AccountService accountService = AppRoutes.INSTANCE.openAccountService().getRoute().navigation();
    private OptionFieldsResponseOuterClass.OptionFieldsResponse.Security callSecurity;
    private OptionFieldsResponseOuterClass.OptionFieldsResponse.Security putSecurity;
    /**
     * Both colours are read once from the account service when the view is built.
     */
    private int riseColor = accountService.getDefaultColor();
    private int fallColor = accountService.getTextColor();

    public OptionValueItemViewCustom(Context context) {
        this(context, null);
    }


    /**
     * Paints are created before the dimensions are read, and the initial layout mode and type come
     * from OptionFieldManager.
     */
    public OptionValueItemViewCustom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        placeholderText = context.getString(R.string.common_text_placeholder);

        this.rowHeight = (int) getResources().getDimension(R.dimen.option_item_height);
        subContentGap = (int) getResources().getDimension(R.dimen.option_item_sub_content_interval);
        this.lineWidth = (int) getResources().getDimension(R.dimen.option_item_line_width);
        placeholderOffset = (int) getResources().getDimension(R.dimen.option_place_holder_str_offset);
        // Seeds the stored mode and type, so the first setRowData with the same values leaves the
        // layout params alone.
        displayMode = OptionFieldManager.getInstance().getLayoutType();
        displayType = OptionFieldManager.getInstance().getOptionType();
    }


    /**
     * Binds one column of one strike row. The selected counter id must be set before this call,
     * because it invalidates right away.
     */
    public void setRowData(OptionChainRow rowData,
                           OptionFieldSortBean sortBean,
                           boolean twoSided,
                           int displayMode,
                           String displayType,
                           StockDetail stockDetail) {
        this.rowData = rowData;
        this.sortBean = sortBean;
        this.twoSided = twoSided;
        this.stockDetail = stockDetail;
        // Runs before invalidate so that a change between single and stacked layouts updates the
        // height first.
        this.updateLayoutHeight(displayMode, displayType);
        // Clears any highlight left from the previous row.
        highlightRect = new Rect(0, 0, 0, 0);
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the paints and reloads the skin colours after a configuration change.
        initPaints();
    }

    /**
     * The highlight is drawn before the text, so the values paint over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelectionHighlight(canvas, rowData, twoSided, displayMode, displayType);
        // drawRow fills the slot arrays and picks backgroundColor; the loop below only draws.
        drawRow(canvas, rowData, sortBean, twoSided, displayMode, displayType, stockDetail);

        for (int i = 0; i < texts.length; i++) {
            // Empty slots are skipped, such as the depth slot for fields that have no depth line.
            if (!StringUtils.isEmpty(texts[i])) {
                final TextPaint textPaint = paints[i];
                // The same paint is both measured and drawn, so any shrink done while fitting is
                // the size that gets drawn.
                drawFittedText(canvas, textPaint, texts[i], textPositions[i], textPaint);
            }
        }

        // Applies the background colour chosen by drawRow in this pass.
        setBackgroundColor(backgroundColor);
    }


    /**
     * Width comes from the parent spec; height is one rowHeight, or two when displayMode is 1 and
     * the type is "ALL".
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height;
        if (displayMode == 1 && displayType.equalsIgnoreCase("ALL")) {
            height = this.rowHeight * 2;
        } else {
            height = this.rowHeight;
        }

        setMeasuredDimension(width, height);

        // Cached for drawing: halfWidth centres the text and widthLimit caps its width.
        halfWidth = width / 2;
        widthLimit = width;
    }

    /**
     * Always returns true, so the view takes the whole gesture and receives ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int toucxY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This is the same as touchX < width, so a release past the right edge is ignored.
            if (touchX + getLeft() < getRight()) {
                if (displayType.equalsIgnoreCase("ALL") && displayMode == 1) {
                    int height = getBottom() - getTop();

                    // The upper half reports the call side and the lower half the put side. For
                    // example, with rowHeight 48 the height is 96: y 30 is call, y 60 is put, and
                    // y 48 exactly is neither.
                    if ((toucxY > 0) && (toucxY < (height / 2))) {
                        // 点击的是call
                        reportOptionClick(true);
                    } else if ((toucxY > (height / 2)) && toucxY < height) {
                        //点击的是put
                        reportOptionClick(false);
                    }
                } else {
                    // Single-row layouts always report through the call slot; drawRow has already
                    // stored the put side there when the column shows puts.
                    if (toucxY + getTop() < getBottom()) {
                        reportOptionClick(true);
                    }
                }
            }
        }
        return true;
    }

    // 文字超出视图宽度时逐步缩小字号，然后居中绘制
    private void drawFittedText(Canvas canvas,
                                TextPaint textPaintToMeasure,
                                String text,
                                float yPosition,
                                TextPaint actualPaint) {
        // Recursive shrink. For example, 160px of text against a 150px limit loses one sp per call
        // until it fits. The smaller size stays on the paint until the bind methods reset it on
        // the next draw.
        int width = measureTextWidth(textPaintToMeasure, text);

        if (widthLimit != 0) {
            if (width > widthLimit) {
                textPaintToMeasure.setTextSize(textPaintToMeasure.getTextSize() - textSizeStep);
                drawFittedText(canvas, textPaintToMeasure, text, yPosition, actualPaint);
                return;
            }
        }
        drawCenteredText(canvas, text, halfWidth, (int) yPosition, actualPaint);
    }


    /**
     * Fills slot 0 with the field value of the given security and, for key types 1002 and 1003,
     * slot 1 with a depth line. A null security or field gives the placeholder and an empty slot
     * 1.
     */
    private void bindPrimaryCells(Canvas canvas,
                                  OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security,
                                  OptionFieldSortBean item,
                                  StockDetail stockDetail) {
        if (security != null && item != null) {
            // The last argument is false here, and the same call with false is made for the lower
            // row.
            String text = OptionFieldManager.getFieldValue(context, security, item, stockDetail, false);

            // An empty formatted value is shown as "--"; the placeholder is kept for the case with
            // no security or field.
            if (StringUtils.isEmpty(text)) {
                texts[0] = "--";
            } else {
                texts[0] = text;
            }

            paints[0] = primaryPaint;
            textSizes[0] = primaryTextSize;
            paints[0].setTextSize(textSizes[0]);
            // The value is centred on the middle of the upper row; drawCenteredText adds half the
            // text height to reach the baseline.
            textPositions[0] = this.rowHeight / 2f;

            int keyType = CommonConst.OptionKeyTypes.getType(item.key);
            // These key types are coloured by comparing last done with the previous close, through
            // getChangeColor.
            if (keyType == 1001
                    || keyType == 1004
                    || keyType == 1005) {
                colors[0] = getChangeColor(security);

            } else if (keyType == 1024) {
                // Key type 1024 is coloured by the sign of OptionPriceUtil's price change: zero
                // gives the accent colour, positive rise and negative fall.
                double spread = OptionPriceUtil.getPriceChange(security.getField(), stockDetail, false);
                if (spread == 0) {
                    colors[0] = accountService.getAccentColor();
                } else if (spread > 0) {
                    colors[0] = riseColor;
                } else {
                    colors[0] = fallColor;
                }
            } else {
                colors[0] = primaryTextColor;
            }
            paints[0].setColor(colors[0]);
            if (keyType == 1002 || keyType == 1003) {
                String depthVolume = OptionFieldManager.getFieldDepthVolume(security, item, false);
                String sub2 = "";
                if (!StringUtils.isEmpty(depthVolume)) {
                    // The depth line is the depth volume prefixed with "x", or the placeholder
                    // when there is none.
                    sub2 = "x" + depthVolume;
                } else {
                    sub2 = this.placeholderText;
                }
                texts[1] = sub2;
                paints[1] = secondaryPaint;
                textSizes[1] = secondaryTextSize;
                paints[1].setTextSize(textSizes[1]);
                colors[1] = secondaryTextColor;
                paints[1].setColor(colors[1]);
                primaryTextHeight = measureTextHeight(paints[0], texts[0]);
                secondaryTextEnd = measureTextHeight(paints[1], texts[1]) + subContentGap;

                textPositions[0] = this.rowHeight / 2f;
                // Places the depth line below the centre. For example, with rowHeight 100, depth
                // text 20 high and gap 4, secondaryTextEnd is 24 and the line sits at (100+24)/2+4
                // = 66, under the value at 50.
                textPositions[1] = (this.rowHeight + secondaryTextEnd) / 2f + subContentGap;
            } else {
                texts[1] = "";
            }
        } else {
            // With no security or field, slot 1 is cleared so that a depth line from a previous
            // row is not drawn again.
            texts[0] = this.placeholderText;

            paints[0] = primaryPaint;
            textSizes[0] = primaryTextSize;
            paints[0].setTextSize(textSizes[0]);
            textPositions[0] = this.rowHeight / 2f;

            colors[0] = primaryTextColor;
            paints[0].setColor(colors[0]);
            texts[1] = "";
        }
    }


    /**
     * Same rules as bindPrimaryCells, for slots 2 and 3 in the lower row; it uses labelPaint at
     * the primary size, and every position is shifted down by rowHeight.
     */
    private void bindSecondaryCells(Canvas canvas,
                                    OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security,
                                    OptionFieldSortBean item,
                                    StockDetail stockDetail) {
        if (security != null && item != null) {
            String value = OptionFieldManager.getFieldValue(context, security, item, stockDetail, false);

            if (StringUtils.isEmpty(value)) {
                texts[2] = "--";
            } else {
                texts[2] = value;
            }

            paints[2] = labelPaint;
            textSizes[2] = primaryTextSize;
            paints[2].setTextSize(textSizes[2]);
            // For example, rowHeight 100 gives 150, the middle of the lower row.
            textPositions[2] = this.rowHeight / 2f + this.rowHeight;

            int keyType = CommonConst.OptionKeyTypes.getType(item.key);
            if (keyType == 1001
                    || keyType == 1004
                    || keyType == 1005) {
                colors[2] = getChangeColor(security);

            } else if (keyType == 1024) {
                double spread = OptionPriceUtil.getPriceChange(security.getField(), stockDetail, false);
                if (spread == 0) {
                    colors[2] = accountService.getAccentColor();
                } else if (spread > 0) {
                    colors[2] = riseColor;
                } else {
                    colors[2] = fallColor;
                }
            } else {
                colors[2] = primaryTextColor;
            }
            paints[2].setColor(colors[2]);
            if (keyType == 1002 || keyType == 1003) {
                String depthVolume = OptionFieldManager.getFieldDepthVolume(security, item, false);
                String sub2 = "";
                if (!StringUtils.isEmpty(depthVolume)) {
                    sub2 = "x" + depthVolume;
                } else {
                    sub2 = this.placeholderText;
                }
                texts[3] = sub2;
                paints[3] = secondaryPaint;
                textSizes[3] = secondaryTextSize;
                paints[3].setTextSize(textSizes[3]);
                colors[3] = secondaryTextColor;
                paints[3].setColor(colors[3]);
                primaryTextHeight = measureTextHeight(paints[2], texts[2]);
                secondaryTextEnd = measureTextHeight(paints[3], texts[3]) + subContentGap;

                textPositions[2] = this.rowHeight / 2f + this.rowHeight;
                // With rowHeight 100, depth text 20 high and gap 4, this gives (24+100)/2+100+4 =
                // 166.
                textPositions[3] = (secondaryTextEnd + this.rowHeight) / 2f + this.rowHeight + subContentGap;
            } else {
                texts[3] = "";
            }
        } else {
            texts[2] = this.placeholderText;

            paints[2] = labelPaint;
            textSizes[2] = primaryTextSize;
            paints[2].setTextSize(textSizes[2]);
            textPositions[2] = this.rowHeight / 2f + this.rowHeight;

            colors[2] = primaryTextColor;
            paints[2].setColor(colors[2]);
            texts[3] = "";
        }
    }

    /**
     * Chooses which side's counter id to match against the selection, using the same branches as
     * drawRow, and stretches highlightRect over the matching row. It needs strikePrice and its
     * counter ids to be non-null.
     */
    private void drawSelectionHighlight(Canvas canvas, OptionChainRow rowData, boolean twoSided, int displayMode, String type) {
        if (!TextUtils.isEmpty(selectedCounterId)) {
            // One-sided columns always match the call id, in the else branch below.
            if (twoSided) {
                if (type.equalsIgnoreCase("C")) {
                    callCounterId = rowData.strikePrice.getCall_counter_id();
                    if (callCounterId.equals(selectedCounterId)) {
                        highlightRect.top = 0;
                        highlightRect.right = getWidth();
                        highlightRect.bottom = rowHeight;
                    }
                } else if (type.equalsIgnoreCase("P")) {
                    callCounterId = rowData.strikePrice.getPut_counter_id();
                    if (callCounterId.equals(selectedCounterId)) {
                        highlightRect.top = 0;
                        highlightRect.right = getWidth();
                        highlightRect.bottom = rowHeight;
                    }
                } else if (displayMode == 0) {
                    callCounterId = rowData.strikePrice.getPut_counter_id();
                    if (callCounterId.equals(selectedCounterId)) {
                        highlightRect.top = 0;
                        highlightRect.right = getWidth();
                        highlightRect.bottom = rowHeight;
                    }
                } else {
                    // Stacked layout: the call id matches the upper row and the put id the lower
                    // row; if both matched, the put check runs second, so the lower row wins.
                    callCounterId = rowData.strikePrice.getCall_counter_id();
                    if (callCounterId.equals(selectedCounterId)) {
                        highlightRect.top = 0;
                        highlightRect.right = getWidth();
                        highlightRect.bottom = rowHeight;
                    }
                    putCounterId = rowData.strikePrice.getPut_counter_id();

                    if (putCounterId.equals(selectedCounterId)) {
                        highlightRect.top = rowHeight;
                        highlightRect.right = getWidth();
                        highlightRect.bottom = rowHeight * 2;
                    }
                }
            } else {
                callCounterId = rowData.strikePrice.getCall_counter_id();
                if (callCounterId.equals(selectedCounterId)) {
                    highlightRect.top = 0;
                    highlightRect.right = getWidth();
                    highlightRect.bottom = rowHeight;
                }
            }

            // The rect starts at all zeros in setRowData, so it is drawn only once some branch has
            // matched.
            if (highlightRect.bottom > 0) {
                canvas.drawRect(highlightRect, highlightPaint);
            }
        }
    }


    /**
     * Resolves the security or securities to show for this layout, records their counter ids for
     * clicks, binds the slots and picks the background. Each side prefers the security preloaded
     * on the row and otherwise looks it up by counter id.
     */
    private void drawRow(Canvas canvas,
                         OptionChainRow rowData,
                         OptionFieldSortBean item,
                         boolean twoSided,
                         int displayMode,
                         String type,
                         StockDetail stockDetail) {
        if (twoSided) {
            if (type.equalsIgnoreCase("C")) {
                callSecurity = rowData.callSecurity != null ? rowData.callSecurity : findSecurity(rowData.strikePrice.getCall_counter_id());
                callCounterId = rowData.strikePrice.getCall_counter_id();
                bindPrimaryCells(canvas, callSecurity, item, stockDetail);
                backgroundColor = 0;
            } else if (type.equalsIgnoreCase("P")) {
                // The put security is stored in the call fields on purpose, because single-row
                // clicks always read the call fields.
                callSecurity = rowData.putSecurity != null ? rowData.putSecurity : findSecurity(rowData.strikePrice.getPut_counter_id());
                callCounterId = rowData.strikePrice.getPut_counter_id();
                bindPrimaryCells(canvas, callSecurity, item, stockDetail);
                backgroundColor = 0;
            } else if (displayMode == 0) {
                callSecurity = rowData.putSecurity != null ? rowData.putSecurity : findSecurity(rowData.strikePrice.getPut_counter_id());
                callCounterId = rowData.strikePrice.getPut_counter_id();
                bindPrimaryCells(canvas, callSecurity, item, stockDetail);
                // The tint is used when NumberUtils.diff of last done and the strike is negative;
                // with no stock detail the background stays transparent.
                if (stockDetail == null || NumberUtils.diff(stockDetail.getLast_done(), rowData.strikePrice.getPrice()) >= 0) {
                    backgroundColor = 0;
                } else {
                    backgroundColor = highlightColor;
                }
            } else {
                // Stacked layout: call on top, put below, with a divider drawn across the bottom
                // of the cell.
                callSecurity = rowData.callSecurity != null ? rowData.callSecurity : findSecurity(rowData.strikePrice.getCall_counter_id());
                callCounterId = rowData.strikePrice.getCall_counter_id();

                putSecurity = rowData.putSecurity != null ? rowData.putSecurity : findSecurity(rowData.strikePrice.getPut_counter_id());
                putCounterId = rowData.strikePrice.getPut_counter_id();
                bindPrimaryCells(canvas, callSecurity, item, stockDetail);
                bindSecondaryCells(canvas, putSecurity, item, stockDetail);
                backgroundColor = 0;
                // The line is inset by its own width so that it stays inside the view's bottom
                // edge.
                canvas.drawLine(0, getHeight() - lineWidth, getWidth(), getHeight() - lineWidth, dividerPaint);
            }
        } else {
            // One-sided column: always the call side, with a tint condition that is the opposite
            // of the two-sided put column.
            callSecurity = rowData.callSecurity != null ? rowData.callSecurity : findSecurity(rowData.strikePrice.getCall_counter_id());
            callCounterId = rowData.strikePrice.getCall_counter_id();
            bindPrimaryCells(canvas, callSecurity, item, stockDetail);
            // The background is transparent when there is no stock detail or the diff is negative;
            // otherwise it uses highlightColor.
            if (stockDetail == null || NumberUtils.diff(stockDetail.getLast_done(), rowData.strikePrice.getPrice()) < 0) {
                backgroundColor = 0;
            } else {
                backgroundColor = highlightColor;
            }
        }
    }

    /**
     * Centres the text horizontally on x and vertically on y, using its measured bounds.
     */
    private void drawCenteredText(Canvas canvas, String text, int x, int y, TextPaint textPaint) {
        int placeholderOffset = 0;
        if (text.equalsIgnoreCase(placeholderText)) {
            placeholderOffset = this.placeholderOffset;
        }

        // The baseline is y plus half the text height, so the glyph bounds centre on y; the
        // placeholder moves down by its extra offset.
        canvas.drawText(text,
                x - measureTextWidth(textPaint, text) / 2f,
                y + measureTextHeight(textPaint, text) / 2f + placeholderOffset,
                textPaint);
    }

    /**
     * Fallback used when the row carries no preloaded security for that side.
     */
    private OptionFieldsResponseOuterClass.OptionFieldsResponse.Security findSecurity(String counterId) {
        return QuoteDataCenter.getInstance().getOptionSecurity(counterId);
    }

    /**
     * Both measure helpers reuse the shared textBounds, so each call overwrites the bounds from
     * the previous one.
     */
    private int measureTextHeight(TextPaint paint, String text) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    private int measureTextWidth(TextPaint paint, String text) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * A null field or a zero change gives the accent colour; otherwise rise or fall follows the
     * sign of NumberUtils.diff of last done and the previous close.
     */
    private int getChangeColor(OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security) {
        OptionFieldsResponseOuterClass.OptionFieldsResponse.Field field = security.getField();
        if (field == null) {
            return accountService.getAccentColor();
        }

        double change = NumberUtils.diff(field.getLastDone(), field.getPrevClose());
        if (change == 0) {
            return accountService.getAccentColor();
        }

        if (change > 0) {
            return riseColor;
        }

        return fallColor;
    }

    /**
     * Creates fresh paints and reloads the skin colours; it runs from the constructor and again on
     * configuration changes.
     */
    private void initPaints() {
        primaryPaint = new TextPaint();
        primaryPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);

        secondaryPaint = new TextPaint();
        secondaryPaint.setAntiAlias(true);

        primaryTextColor = SkinCompatResources.getColor(context, R.color.text_color_1);
        secondaryTextColor = SkinCompatResources.getColor(context, R.color.text_color_2);

        // Sizes are in sp through DensityUtils, so the step used for shrinking scales the same way
        // as the text.
        primaryTextSize = DensityUtils.sp(14.0f);
        secondaryTextSize = DensityUtils.sp(12.0f);
        textSizeStep = DensityUtils.sp(1.0f);

        dividerPaint = new Paint();
        dividerColor = SkinCompatResources.getColor(context, R.color.tag_bg_color);
        dividerPaint.setStrokeWidth(this.lineWidth);
        dividerPaint.setColor(dividerColor);

        // Highlight fill for the selected row, and the tint colour that drawRow uses for
        // backgrounds.
        highlightPaint.setColor(SkinCompatResources.getColor(context, R.color.color_blue_35));
        highlightPaint.setAntiAlias(true);
        highlightColor = SkinCompatResources.getColor(context, R.color.brand_10_50);
    }

    /**
     * Does not invalidate; the new selection shows on the next draw, which setRowData triggers.
     */
    public void setSelectCounterId(String counterId) {
        this.selectedCounterId = counterId;
    }

    /**
     * Minimum gap between posted clicks; the check is strictly greater, so two clicks exactly 1000
     * ms apart post only once.
     */
    private final int clickIntervalMs = 1000;
    private long lastClickTime = 0;

    /**
     * Posts the click event for one side, carrying its counter id and, when it can be formatted,
     * its last-done price.
     */
    private void reportOptionClick(boolean isCall) {
        String cid = isCall ? this.callCounterId : this.putCounterId;
        OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security = isCall ? this.callSecurity : this.putSecurity;
        long now = System.currentTimeMillis();
        // An empty counter id posts nothing. For example, clicks at 0, 600 and 1200 ms post at 0
        // and 1200 only, because 600 is within 1000 of the last post.
        if (!StringUtils.isEmpty(cid) && (now - lastClickTime > clickIntervalMs)) {
            lastClickTime = now;

            HashMap<String, String> param = new HashMap<>();
            param.put("counterId", cid);

            // Formats the last-done price with the same formatter the cells use, through a field
            // that buildLastDoneField builds.
            String price = OptionFieldManager.getFieldValue(getContext(), security, OptionFieldManager.getInstance().buildLastDoneField(), stockDetail, false);
            if (price != null) {
                param.put("price", price);
            }

            // Listeners receive the map with the keys "counterId" and, when present, "price".
            EventBusHelper.post("code_option_chain_click_evt", param);
        }
    }

    /**
     * Changes the layout height only when the mode or type changes, which avoids a layout pass on
     * every bind.
     */
    private void updateLayoutHeight(int displayMode, String displayType) {
        if (this.displayMode == displayMode && displayType.equalsIgnoreCase(this.displayType)) {
            return;
        }
        this.displayMode = displayMode;
        this.displayType = displayType;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (displayMode == 1 && displayType.equalsIgnoreCase("ALL")) {
            // The stacked call-and-put layout needs two sub-rows; this matches the height that
            // onMeasure computes.
            params.height = this.rowHeight * 2;
        } else {
            params.height = this.rowHeight;
        }
        setLayoutParams(params);
    }
}
