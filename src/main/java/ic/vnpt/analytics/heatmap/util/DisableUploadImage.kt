package ic.vnpt.analytics.heatmap.util

/**
 * Setting that stops screenshot capture when stored as YES.
 */
enum class DisableUploadImage {
    YES,
    NO
}
