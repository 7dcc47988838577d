package tradeevent

/**
 * The result of a trading questionnaire (risk agreement) answered in a web page: true when it was
 * passed, so the order form marks the grants and asks for the counter's order info again.
 */
class DeleteDrawShapeEvent(private val result: Boolean?) {
    fun getResult(): Boolean? = result
}
