/*
 * Platform labels; the name Android is used when no package name is stored.
 */
package ic.vnpt.analytics.heatmap.model

enum class PlatformType {
    Android
}
