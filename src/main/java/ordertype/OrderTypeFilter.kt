package ordertype

import com.melritec.android.mdmarket.export.entity.PopupListItemBean2

/** Narrows the order types (names or menu rows) to those the counter's trade info supports (all when it names none). */
object OrderTypeFilter {
    @JvmStatic
    fun <T> filter(counterId: String?, list: List<T>, orderInfoSupport: Set<String>?): List<T> {
        if (orderInfoSupport.isNullOrEmpty()) return list
        return list.filter { ((it as? PopupListItemBean2<*>)?.value ?: it) in orderInfoSupport }
    }
}
