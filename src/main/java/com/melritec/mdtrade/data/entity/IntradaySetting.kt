package com.melritec.mdtrade.data.entity

/** The quick-deal setting: mode_default 0 or 1 picks the intraday mode. */
class IntradaySetting(var mode_default: Int = 0)
