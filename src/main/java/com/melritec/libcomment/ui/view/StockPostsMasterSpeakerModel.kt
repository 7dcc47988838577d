package com.melritec.libcomment.ui.view

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.StockKeySpeakerUsersWrapper

/** The members worth hearing on a stock, named in one line above its posts. */
class StockPostsMasterSpeakerModel : EpoxyModel<TextView>() {
    private var counterId: String? = null
    private var speakerUsers: StockKeySpeakerUsersWrapper? = null

    fun counterId(counterId: String?) = apply { this.counterId = counterId }

    fun speakerUsers(speakerUsers: StockKeySpeakerUsersWrapper?) = apply { this.speakerUsers = speakerUsers }

    override fun getDefaultLayout(): Int = R.layout.comment_item_empty_tip

    override fun bind(view: TextView) {
        super.bind(view)
        val names = speakerUsers?.allUsers().orEmpty().joinToString { it.nickname ?: it.name.orEmpty() }
        view.text = view.context.getString(R.string.comment_stock_speakers, names)
    }

    override fun equals(other: Any?): Boolean =
        other is StockPostsMasterSpeakerModel && super.equals(other) && counterId == other.counterId && speakerUsers == other.speakerUsers

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + counterId.hashCode()) + speakerUsers.hashCode()
}
