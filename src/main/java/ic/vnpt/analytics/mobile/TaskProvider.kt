/*
 * A contract for objects whose capture() returns a ResultSource of outcomes.
 */
package ic.vnpt.analytics.mobile

internal interface TaskProvider<T> {
    fun capture(): ResultSource<T>
}
