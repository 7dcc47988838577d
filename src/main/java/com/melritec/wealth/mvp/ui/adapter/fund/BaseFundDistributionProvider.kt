package com.melritec.wealth.mvp.ui.adapter.fund

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.wealth.util.ColumnWidthHelper
import com.melritec.wealth.util.ScrollSyncHelper

/**
 * A row type of the holdings distribution list (FundDistributionAdapter): its layout, its view type
 * and how it binds a bean. The adapter hands every provider the list's width and one scroll sync.
 */
abstract class BaseFundDistributionProvider<T, V : BaseViewHolder> : BaseItemProvider<T>() {

    /** The width the row's columns share. */
    @get:JvmName("totalWidthValue")
    var totalWidth: Int = 0

    var syncScrollHelper: ScrollSyncHelper? = null

    protected val accountService: AccountService by lazy {
        AppRoutes.instance.openAccountService().navigation().get() as AccountService
    }

    abstract fun layout(): Int

    abstract fun viewType(): Int

    abstract fun convert(helper: V, data: T?, position: Int)

    fun getTotalWidth(): Int = totalWidth

    /** Whether the section stored under [key] is expanded (it is until the user folds it). */
    fun isExpandMode(key: String): Boolean = ColumnWidthHelper.isExpanded(key)

    override val itemViewType: Int
        get() = viewType()

    override val layoutId: Int
        get() = layout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): com.chad.library.adapter.base.viewholder.BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: T) {
        convert(helper as V, item, helper.bindingAdapterPosition)
    }
}

/** The mask colour of hidden amounts: the account's accent colour. */
fun AccountService.getBlurTextColor(): Int = accentColor
