/*
 * Sealed root type; Kotlin confines its subclasses to this package and module.
 */
package ic.vnpt.analytics.mobile

internal sealed class CaptureResult
