package com.melritec.common.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet: a title and a list of choices, the current one checked; a tap tells its index and closes it. */
class CommonListSelectedDialog : BottomSheetDialogFragment() {
    private var onSelected: ((Int) -> Unit)? = null

    fun setOnSelectedListener(listener: (Int) -> Unit) {
        onSelected = listener
    }

    fun show(manager: FragmentManager) {
        if (!manager.isStateSaved) show(manager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply {
            text = arguments?.getString(KEY_TITLE)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setPadding(pad, pad, pad, pad)
        })
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val items = arguments?.getSerializable(KEY_ITEMS) as? ArrayList<SelectedItem> ?: arrayListOf()
        items.forEachIndexed { index, item ->
            root.addView(TextView(context).apply {
                text = item.text
                isSelected = item.selected
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = pad / 2
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0,
                    if (item.selected) android.R.drawable.checkbox_on_background else 0, 0)
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    onSelected?.invoke(index)
                    dismissAllowingStateLoss()
                }
            })
        }
        return root
    }

    companion object {
        private const val TAG = "CommonListSelectedDialog"
        private const val KEY_TITLE = "title"
        private const val KEY_ITEMS = "items"

        fun newInstance(title: String, items: List<SelectedItem>) = CommonListSelectedDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putSerializable(KEY_ITEMS, ArrayList(items))
            }
        }
    }
}
