package com.melritec.mdtrade.data.entity

/** Which order statuses the order lists show, per list (today, history, strategic). */
class OrderQuerySetting(
    var todaySetting: StatusSetting? = StatusSetting(),
    var historySetting: StatusSetting? = StatusSetting(),
    var strategicSetting: StatusSetting? = StatusSetting()
) {
    class StatusSetting(
        var canceledSelect: Boolean = true,
        var rejectedSelect: Boolean = true,
        var expiredSelect: Boolean = true,
        var suspendedSelect: Boolean = true
    )
}
