package com.melritec.search.ui.result.stock

import com.melritec.common.uiLib.epoxy.CarouselModel

/** The found stocks side by side in one horizontal row. */
class StockCarouselModel : CarouselModel()
