package com.zenlabex.gsd.liveness

import oiad.NativeCore

/**
 * LivenessError is a data class that groups two parameters - the second one is its
 * label and the first one its owner scope.
 *
 * Only the scope and the label take part in equals(), hashCode() and toString().
 */
data class LivenessError(private val scope: LivenessErrorType, private val name: String) {
    /**
     * The accessors expose the same two fields that equals() and hashCode() compare.
     */
    fun e(): LivenessErrorType = this.scope
    fun f(): String = this.name

    /**
     * Extra values of the session; not part of equals() or hashCode()
     */
    var values: Map<String, Any> = mutableMapOf()
    /**
     * Two sessions with the same scope and label are equal even when their values maps differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LivenessError) return false

        if (this.scope != other.scope) return false
        if (this.name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same fields as equals(), so equal sessions share a hash. The result is 31
        // × scope hash + label hash.
        var result = scope.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return NativeCore.getString(4217) +
                this.scope.toString() +
                NativeCore.getString(4218) +
                this.name +
                NativeCore.getString(4219)
    }
}
