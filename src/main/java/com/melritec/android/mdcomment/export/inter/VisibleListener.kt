package com.melritec.android.mdcomment.export.inter

import listener.ICommonVisibleListener

/** A row's visibility listener: the same thing as ICommonVisibleListener. */
typealias VisibleListener = ICommonVisibleListener<Any>
