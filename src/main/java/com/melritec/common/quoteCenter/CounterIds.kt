package com.melritec.common.quoteCenter

/** The code part of a counter id ("AAPL" of "ST/US/AAPL"); empty for none. */
fun counterIdToCode(counterId: String?): String = QuoteUtils.getCode(counterId)
