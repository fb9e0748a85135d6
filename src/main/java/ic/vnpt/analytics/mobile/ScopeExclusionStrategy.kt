package ic.vnpt.analytics.mobile

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose

internal enum class ExclusionScope {
    SERIALIZATION,
    DESERIALIZATION,
    BOTH
}

/**
 * Skips the fields that @Expose leaves out in this strategy's direction: serialize = false for
 * SERIALIZATION, deserialize = false for DESERIALIZATION, and both false for BOTH.
 */
internal class ScopeExclusionStrategy(private val scope: ExclusionScope) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val expose = f.getAnnotation(Expose::class.java) ?: return false
        return when (scope) {
            ExclusionScope.SERIALIZATION -> !expose.serialize
            ExclusionScope.DESERIALIZATION -> !expose.deserialize
            ExclusionScope.BOTH -> !expose.serialize && !expose.deserialize
        }
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
