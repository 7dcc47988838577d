package com.melritec.common.base;

import androidx.databinding.ViewDataBinding;

/** A data-bound fragment; the same hooks as MBaseFragment. */
public abstract class BaseBindingFragment<VB extends ViewDataBinding> extends MBaseFragment<VB> {
}
