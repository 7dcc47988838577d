package com.melritec.android.mdmarket.export.chart.pie

interface PositionSelectedListener {
    /**
     * Gets null from onNothingSelected(), or from a null highlight; otherwise the highlight's x as Int.
     */
    fun onPositionSelected(position: Int?)
}
