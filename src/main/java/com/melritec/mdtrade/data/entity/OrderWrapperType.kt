package com.melritec.mdtrade.data.entity

import com.melritec.android.mdmarket.export.entity.PopupListItemBean2

/** A titled group of the order-type menu (normal, conditional, strategic). */
data class OrderWrapperType(val title: String, val items: List<PopupListItemBean2<String>?>)
