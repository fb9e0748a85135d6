package com.zenlabex.gsd.liveness

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class ParallelMapCoroutine<T, R>(
    private val iterable: Iterable<T>,
    private val function: suspend (T) -> R
) {
    /**
     * Starts one async per item and waits for all of them. Results keep the input order, and the
     * first failure makes awaitAll throw.
     */
    suspend fun run(): List<R> = coroutineScope {
        iterable.map { item ->
            GlobalScope.async { ParallelMapChild(function, item).run() }
        }.awaitAll()
    }
}
