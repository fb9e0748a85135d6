package com.zenlabex.gsd.liveness

import oiad.NativeCore

/**
 * LivenessError is a data class that groups two parameters - the second one is its
 * message and the first one its error type.
 *
 * Only the type and the message take part in equals(), hashCode() and toString().
 */
data class LivenessError(private val type: LivenessErrorType, private val message: String) {
    /**
     * The accessors expose the same two fields that equals() and hashCode() compare.
     */
    fun type(): LivenessErrorType = this.type
    fun message(): String = this.message

    /**
     * Extra values of the error; not part of equals() or hashCode()
     */
    var values: Map<String, Any> = mutableMapOf()
    /**
     * Two errors with the same type and message are equal even when their values maps differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LivenessError) return false

        if (this.type != other.type) return false
        if (this.message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same fields as equals(), so equal errors share a hash. The result is 31
        // × type hash + message hash.
        var result = type.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return NativeCore.getString(4217) +
                this.type.toString() +
                NativeCore.getString(4218) +
                this.message +
                NativeCore.getString(4219)
    }
}
