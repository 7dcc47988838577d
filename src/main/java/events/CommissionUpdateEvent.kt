package events

/**
 * Posted when the commission-fee cache of the wealth service has new data.
 */
class CommissionUpdateEvent(val level: String)
