package com.melritec.market.mvp.ui.widget.option

/**
 * What the option chain's host hands its rows for their cells' events. No file of the tree calls
 * a member of it: the rows only keep it (setCustomEventCallback).
 */
interface OptionDataListener
