package com.melritec.common.base

import androidx.fragment.app.Fragment

/** A fragment that holds its content as a child fragment. */
open class LazyHolderFragment : Fragment()
