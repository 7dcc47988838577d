package sa

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The risk overview's area chart: the status with the shares of the total that the profit and
 * loss and the financing take. The tree holds no chart view for it, so a draw keeps these figures
 * (the last draw's) for whatever shows them.
 */
class RiskAreaDrawer {
    var status: Int = 0
        private set
    var profitShare: BigDecimal = BigDecimal.ZERO
        private set
    var financeShare: BigDecimal = BigDecimal.ZERO
        private set

    fun draw(status: Int, profitAndLoss: BigDecimal, finance: BigDecimal, total: BigDecimal) {
        this.status = status
        profitShare = share(profitAndLoss, total)
        financeShare = share(finance, total)
    }

    private fun share(part: BigDecimal, total: BigDecimal): BigDecimal =
        if (total.signum() == 0) BigDecimal.ZERO else part.divide(total, 4, RoundingMode.HALF_UP)
}
