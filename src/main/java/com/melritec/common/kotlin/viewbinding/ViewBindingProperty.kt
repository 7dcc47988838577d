package com.melritec.common.kotlin.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view's binding of [layout], inflated into [parent] (attached when [attachToParent]) on first
 * use, through the module's data-binding mapper.
 */
class ViewBindingProperty<T : ViewDataBinding>(
    private val parent: ViewGroup,
    @LayoutRes private val layout: Int,
    private val attachToParent: Boolean
) : ReadOnlyProperty<Any, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        binding ?: DataBindingUtil.inflate<T>(LayoutInflater.from(parent.context), layout, parent, attachToParent)!!.also { binding = it }
}
