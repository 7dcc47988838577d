package tradeevent

/** Posted before an order is submitted: the order form pauses its charts and asks for fresh order info. */
class PauseChartEvent
