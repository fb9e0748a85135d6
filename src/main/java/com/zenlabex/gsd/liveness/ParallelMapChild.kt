/*
 * Holds one suspend function and one argument so a parallel map can call them later.
 */
package com.zenlabex.gsd.liveness

internal class ParallelMapChild<T, R>(
    private val function: suspend (T) -> R,
    private val value: T
) {
    suspend fun run(): R = function(value)
}
