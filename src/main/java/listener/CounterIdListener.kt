package listener

/** A page part that follows the counter its page shows: told when the page switches to another counter. */
interface CounterIdListener {
    fun onCounterIdChanged(counterId: String?)
}
