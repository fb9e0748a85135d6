package com.zenlabex.gsd.liveness

import oiad.NativeCore

/**
 * LivenessStatus is a data class that groups two parameters - the second one is its
 * message and the first one its state.
 *
 * It is a class with overridden equals(), hashCode() and toString().
 */
data class LivenessStatus(private val state: LivenessState, private val message: String) {
    fun state(): LivenessState = this.state
    fun message(): String = this.message

    /**
     * The state is compared with LivenessState.equals, then the message text is compared exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LivenessStatus) return false

        if (this.state != other.state) return false
        if (this.message != other.message) return false

        return true
    }

    /**
     * This hashes the same two fields as equals(), so equal statuses share a hash. The result is
     * 31 × state hash + message hash.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return NativeCore.getString(3902) +
                this.state.toString() +
                NativeCore.getString(3903) +
                this.message +
                NativeCore.getString(3904)
    }
}
