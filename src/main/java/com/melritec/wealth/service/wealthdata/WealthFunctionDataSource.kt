package com.melritec.wealth.service.wealthdata

import callback.RequestCallback2
import com.melritec.common.global.entity.EntryGroup
import com.melritec.common.global.entity.FPageResult
import event.EntryLoadEvent
import eventbus.EventBusHelper
import wealth.api.WealthApi

/**
 * The wealth function menu: the asset menu endpoint's entries grouped by their group, in the order
 * the server lists them. Each loaded entry is also kept by key in EntryMenuRepository, where the
 * wealth service's entry-link routes read it.
 */
object WealthFunctionDataSource {
    private var groups: List<EntryGroup> = emptyList()

    @JvmStatic
    fun getEntryGroups(): List<EntryGroup> = groups

    @JvmStatic
    fun getEntryMenu(key: String?): EntryGroup.EntryMenu? = EntryMenuRepository.instance.getEntryMenu(key)

    /** Asks for every entry (an empty key list) and posts EntryLoadEvent once they are in. */
    @JvmStatic
    fun loadEntryGroups() {
        WealthApi.api.getAssetMenuEntries(emptyList(), "").enqueue(object : RequestCallback2<FPageResult<EntryGroup.EntryBean>> {
            override fun onReqSuccess(result: FPageResult<EntryGroup.EntryBean>?) {
                val byGroup = LinkedHashMap<Int, EntryGroup>()
                result?.list.orEmpty().forEach { bean ->
                    val group = byGroup.getOrPut(bean.group) {
                        EntryGroup().apply {
                            group = bean.group
                            group_name = bean.group_name
                            list = ArrayList()
                        }
                    }
                    group.list.add(bean)
                    bean.key?.let { EntryMenuRepository.instance.putEntryMenu(it, bean) }
                }
                groups = ArrayList(byGroup.values)
                EventBusHelper.post(EntryLoadEvent())
            }

            override fun onReqFailed(errorCode: Int, errorMsg: String?) {
            }
        })
    }
}
