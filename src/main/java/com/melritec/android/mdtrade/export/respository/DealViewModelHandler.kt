package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel

/**
 * Works the order form's view model for one kind of counter (DealRepositoryFactory.createDealViewModelHandler):
 * a special deal, an option, a bond or a stock.
 */
abstract class DealViewModelHandler(protected val stockDealViewModel: StockDealViewModel)

class SpecialDealViewModelHandler(stockDealViewModel: StockDealViewModel) : DealViewModelHandler(stockDealViewModel)

class OptionDealViewModelHandler(stockDealViewModel: StockDealViewModel) : DealViewModelHandler(stockDealViewModel)

class BondDealViewModelHandler(stockDealViewModel: StockDealViewModel) : DealViewModelHandler(stockDealViewModel)

class StockDealViewModelHandler(stockDealViewModel: StockDealViewModel) : DealViewModelHandler(stockDealViewModel)
