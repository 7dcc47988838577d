package com.melritec.android.mdmarket.export.chart.pie

interface PositionSelectedListener {
    /**
     * Gets null from a(), or from a null highlight; otherwise the highlight's x as Int.
     */
    fun onPositionSelected(position: Int?)
}
