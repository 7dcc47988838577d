package com.melritec.common.uiLib.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melritec.core.uitls.DensityUtils
import global.longbridge.libpierui.button.RoundButton
import skin.support.content.res.SkinCompatResources

/**
 * A filter sheet: under its title, each [FilterChoice]'s options as toggles, spanCount a row. Each
 * toggle tells the listener's onChoiceChange (the host may update the confirm button, e.g. with the
 * count of results); confirm hands the choices to onChoiceSubmit and closes. Made again by the
 * fragment manager (rotation, a restored process), it has no title, choices or listener.
 */
class ChoiceDialog(private val title: String = "", choices: List<FilterChoice> = emptyList()) : DialogFragment() {
    private val choices = choices.toMutableList()
    private val initialSelection = this.choices.flatMap { choice -> choice.options().map { it to it.isSelected() } }
    private var listener: ChoiceListener? = null
    private var confirm: RoundButton? = null
    private var confirmText: String? = null
    private var confirmEnabled = true

    fun setChoiceListener(listener: ChoiceListener?) {
        this.listener = listener
    }

    fun setConfirmText(text: String?) {
        confirmText = text
        confirm?.text = text
    }

    fun setConfirmEnabled(enabled: Boolean) {
        confirmEnabled = enabled
        confirm?.isEnabled = enabled
    }

    fun confirmButton(): RoundButton? = confirm

    /** The choices with their options as picked now. */
    fun selectedChoices(): MutableList<FilterChoice> = choices.toMutableList()

    fun show(activity: FragmentActivity?) {
        activity ?: return
        show(activity.supportFragmentManager, "ChoiceDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = DensityUtils.dp2px(16f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(TextView(context).apply {
            text = title
            textSize = 16f
        })
        for (choice in choices) {
            content.addView(TextView(context).apply {
                text = choice.title()
                setPadding(0, padding, 0, padding / 2)
            })
            val grid = GridLayout(context).apply { columnCount = choice.spanCount }
            for (option in choice.options()) {
                val toggle = TextView(context).apply {
                    text = option.name()
                    gravity = Gravity.CENTER
                    setPadding(padding / 2, padding / 2, padding / 2, padding / 2)
                }
                showSelected(toggle, option.isSelected())
                toggle.setOnClickListener {
                    option.setSelected(!option.isSelected())
                    showSelected(toggle, option.isSelected())
                    listener?.onChoiceChange(selectedChoices())
                }
                grid.addView(toggle)
            }
            content.addView(grid)
        }
        confirm = RoundButton(context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding / 2, padding, padding / 2)
            text = confirmText ?: getString(android.R.string.ok)
            isEnabled = confirmEnabled
            setOnClickListener {
                listener?.onChoiceSubmit(selectedChoices())
                dismissAllowingStateLoss()
            }
        }
        content.addView(confirm)
        return ScrollView(context).apply { addView(content) }
    }

    private fun showSelected(toggle: TextView, selected: Boolean) {
        toggle.isSelected = selected
        toggle.setTextColor(SkinCompatResources.getColor(toggle.context,
            if (selected) com.melritec.common.R.color.link_text_color else com.melritec.common.R.color.text_color_2))
    }

    override fun onCancel(dialog: DialogInterface) {
        initialSelection.forEach { (option, selected) -> option.setSelected(selected) }
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        confirm = null
        super.onDestroyView()
    }
}
