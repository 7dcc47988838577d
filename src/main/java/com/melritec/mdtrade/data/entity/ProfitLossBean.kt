package com.melritec.mdtrade.data.entity

/**
 * A take-profit/stop-loss order set on a holding (the TP/SL page): its fields travel into the
 * order's tracking record as they are.
 */
class ProfitLossBean
