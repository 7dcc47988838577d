/*
 * Epoxy row for one selectable setting, showing a title, a check icon and a skinned background
 * that follows the selected state. Epoxy sets the props, then bindView refreshes the visuals and
 * installs a click handler. The handler marks the row selected before forwarding the click.
 */
package com.melritec.libnews.ui.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsLiveSettingDialogItemBinding
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources
import unnamed.setVisible

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called only after the row has already marked itself selected.
     */
    @set:CallbackProp
    var itemClickListener: OnClickListener? = null

    /**
     * Null counts as not selected.
     */
    @set:ModelProp
    var selected: Boolean? = null

    @set:ModelProp
    var title: String? = null

    private val binding = NewsLiveSettingDialogItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * binding is declared above, so it exists here. The props are still unset, so the row starts
     * with the unselected look.
     */
    init {
        updateSelectedState()
    }

    private fun updateSelectedState() {
        binding.selectedIcon.setVisible(selected == true)
        binding.container.background = SkinCompatResources.getDrawable(context, if (selected == true) R.drawable.common_text_color_1_r1_stroke else R.drawable.common_tag_bg_color_r2)
    }

    @AfterPropsSet
    fun bindView() {
        updateSelectedState()
        binding.titleText.text = title
        binding.container.setOnClickListener {
            // Only this row changes here. Other rows change state only when Epoxy supplies new
            // props.
            selected = true
            updateSelectedState()
            itemClickListener?.onClick(it)

        }
    }
}
