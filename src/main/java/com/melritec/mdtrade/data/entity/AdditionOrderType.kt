package com.melritec.mdtrade.data.entity

import addition.AttachedOrderKind

/** An order kind offered for attaching: the main order's action, 2 for a profit taker or 1 for a stop, and the kind. */
data class AdditionOrderType(val action: Int, val type: Int, val kind: AttachedOrderKind)
