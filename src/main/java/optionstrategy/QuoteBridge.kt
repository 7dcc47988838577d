package optionstrategy

import com.melritec.common.global.entity.StockDetail
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

/** Where an option strategy reads its quotes: the underlying's detail and each option's fields, by counter id. */
interface QuoteBridge {
    fun getStockDetail(counterId: String): StockDetail?

    fun getSecurity(counterId: String): OptionFieldsResponse.Security?
}
