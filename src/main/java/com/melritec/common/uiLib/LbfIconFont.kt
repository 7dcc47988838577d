package com.melritec.common.uiLib

import com.mikepenz.iconics.typeface.GenericFont

/**
 * The app's icon font ("lbf_" icons) for Iconics, which finds it by the string define_font_lbf. The
 * icon font is not in the tree: its icons are plain glyphs of the app's text font.
 */
class LbfIconFont : GenericFont("Lbf", "", "lbf", "HL_LBD_Regular.ttf") {
    init {
        registerIcon("lbf_b_close02", '\u00D7')
        registerIcon("lbf_b_heart_full", '\u2665')
        registerIcon("lbf_b_heart_add", '\u2661')
        registerIcon("lbf_b_sync", '\u21BB')
    }
}
