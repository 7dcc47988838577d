package com.melritec.common.dialog

import androidx.annotation.DrawableRes
import java.io.Serializable

/** A row of [CommonListSelectedDialog]: its text, icon and whether it is the current choice. */
data class SelectedItem(val text: String, @DrawableRes val icon: Int, val selected: Boolean) : Serializable
