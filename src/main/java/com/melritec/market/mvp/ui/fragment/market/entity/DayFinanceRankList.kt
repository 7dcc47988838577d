package com.melritec.market.mvp.ui.fragment.market.entity

class DayFinanceRankList {
    var lists: List<DayFinanceRankItem>? = null
}
