package ic.vnpt.analytics.mobile

/**
 * Error outcome of a capture or server task.
 */
internal class CaptureException(message: String) : Exception(message)
