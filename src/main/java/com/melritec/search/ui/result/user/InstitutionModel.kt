package com.melritec.search.ui.result.user

import com.melritec.common.global.entity.User
import com.melritec.search.epoxy.SearchRowModel

/** An institution found by the search, shown by its member profile's name. */
class InstitutionModel : SearchRowModel<InstitutionModel>() {
    private var user: User? = null

    fun setUser(user: User?): InstitutionModel = also { this.user = user }

    override fun title(): String? = user?.nickname ?: user?.name

    override fun subtitle(): String? = user?.description
}
