package com.melritec.market.mvp.ui.widget.option.strategy.process

import java.util.concurrent.Callable

/** A strategy's trace setting, handed to traceBlock: null turns the trace off. */
interface BetterCallable<T> : Callable<T>

/** A trace setting: on or off, its title and its level. */
data class Preview(val enabled: Boolean, val title: String, val level: Int)
