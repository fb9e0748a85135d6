package ic.vnpt.analytics.mobile

/**
 * Response of a server task.
 */
internal class ApiResponse<T>
