package com.zenlabex.gsd.liveness

import oiad.NativeCore

/**
 * LivenessStatus is a data class that groups two parameters - the second one is its
 * label and the first one its owner context.
 *
 * It is a class with overridden equals(), hashCode() and toString().
 */
data class LivenessStatus(private val context: LivenessState, private val name: String) {
    fun e(): LivenessState = this.context
    fun f(): String = this.name

    /**
     * The owner context is compared with LivenessState.equals, then the label text is compared exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LivenessStatus) return false

        if (this.context != other.context) return false
        if (this.name != other.name) return false

        return true
    }

    /**
     * This hashes the same two fields as equals(), so equal bindings share a hash. The result is
     * 31 × context hash + label hash.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return NativeCore.getString(3902) +
                this.context.toString() +
                NativeCore.getString(3903) +
                this.name +
                NativeCore.getString(3904)
    }
}
