package com.zenlabex.gsd.liveness

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class ParallelMapCoroutine<T, R>(
    private val iterable: Iterable<T>,
    private val function: suspend (T) -> R
) {
    /**
     * Starts one async per item, as a child of the caller, and waits for all of them. Results keep
     * the input order, and the first failure makes awaitAll throw and cancels the rest.
     */
    suspend fun run(): List<R> = coroutineScope {
        iterable.map { item ->
            async(Dispatchers.Default) { ParallelMapChild(function, item).run() }
        }.awaitAll()
    }
}
