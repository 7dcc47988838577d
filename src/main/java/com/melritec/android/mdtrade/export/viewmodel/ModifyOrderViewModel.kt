package com.melritec.android.mdtrade.export.viewmodel

/** The order form's view model while an existing order is changed, apart from the page's own. */
class ModifyOrderViewModel : StockDealViewModel()
