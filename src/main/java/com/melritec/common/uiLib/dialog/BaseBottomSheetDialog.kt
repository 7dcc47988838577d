package com.melritec.common.uiLib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melritec.common.base.BaseBottomSheetDialogFragment
import com.melritec.common.mvp.BasePresenter
import com.melritec.core.uitls.DensityUtils

/**
 * A bottom sheet whose content comes from getResourceId() (or the subclass's own onCreateView) and
 * is set up in initView(). It opens expanded, is [cancelable] by back, closes on a tap outside when
 * [cancelOnTouchOutside], and leaves [topSpace] px of the screen free above it.
 */
abstract class BaseBottomSheetDialog<P : BasePresenter<*, *>>(
    private val cancelable: Boolean,
    private val cancelOnTouchOutside: Boolean,
    private val topSpace: Int
) : BaseBottomSheetDialogFragment() {

    abstract fun getResourceId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getResourceId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = cancelable
        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            maxHeight = DensityUtils.getScreenHeight(requireContext()) - topSpace
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        initView()
    }
}
