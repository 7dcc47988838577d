package com.melritec.search.ui.result.all.view

import com.melritec.common.global.entity.SearchUser
import com.melritec.search.epoxy.SearchRowModel

/** A member found by the search. */
class SearchUserModel : SearchRowModel<SearchUserModel>() {
    private var user: SearchUser? = null

    fun setUser(user: SearchUser?): SearchUserModel = also { this.user = user }

    override fun title(): String? = user?.nickname ?: user?.name
}
