package com.melritec.android.mdtrade.export.entity

/**
 * The extra figures a calculator may take for an option contract backed by a bond (handed through
 * [com.melritec.android.mdtrade.export.respository.DealCalculator]); the tree gives it no fields yet.
 */
class OptionCalculateData
