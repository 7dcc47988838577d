package com.melritec.libcomment.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.global.entity.User

/** The members who liked a post: their names and how many they are. */
class LikesViewModel : EpoxyModel<TextView>() {
    private var users: List<User> = emptyList()
    private var count = 0

    fun setKey(key: String) = apply { id(key) }
    fun setUsers(users: List<User>?) = apply { this.users = users.orEmpty() }
    fun setCount(count: Int) = apply { this.count = count }
    fun setTargetType(targetType: String?) = this
    fun setTargetId(targetId: String?) = this

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")
    override fun getViewType(): Int = 0
    override fun buildView(parent: ViewGroup): View = TextView(parent.context)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = "${users.joinToString { it.name.orEmpty() }} $count"
    }

    override fun equals(other: Any?): Boolean =
        other is LikesViewModel && super.equals(other) && users == other.users && count == other.count

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + users.hashCode()) + count
}
