package com.melritec.android.mdtrade.export.respository

/**
 * The sums of an option order on a bond contract with a deadline: the default ones (DefaultDealCalculator
 * already counts an option's contract unit); the tree gives no other rules for them.
 */
class BondDeadlineDealCalculator : DealCalculator by DefaultDealCalculator()
