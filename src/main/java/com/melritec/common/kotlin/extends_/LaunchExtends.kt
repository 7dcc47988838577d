package com.melritec.common.kotlin.extends_

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] in this scope on the IO dispatcher. */
fun CoroutineScope.launchIo(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block = block)

/** Runs [block] in this scope on the main thread. */
fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Main, block = block)
