package com.melritec.market.mvp.ui.widget.stockDetail.draw;

import com.melritec.market.R;

/** The drawing tool behind an engine shape type (Record.shape_type); unknown types are plain drawings. */
public final class DrawShapeFactory {

    private DrawShapeFactory() {
    }

    public static DrawShape create(int shapeType) {
        switch (shapeType) {
            case 1:
                return new DrawShape(shapeType, R.string.stock_detail_draw_shape_line);
            case 2:
                return new DrawShape(shapeType, R.string.stock_detail_draw_shape_ray);
            case 3:
                return new DrawShape(shapeType, R.string.stock_detail_draw_shape_horizontal);
            case 4:
                return new DrawShape(shapeType, R.string.stock_detail_draw_shape_rect);
            default:
                return new DrawShape(shapeType, R.string.stock_detail_draw_shape);
        }
    }
}
