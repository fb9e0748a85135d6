/*
 * Holds two read-only sets of screens, Android classes and cross-platform names, built through a
 * fluent Builder; the Builder can start from an existing instance, and build hands itself to the
 * constructor, which copies its current sets.
 */
package ic.vnpt.analytics.heatmap.sensitive

class SensitiveScreen(builder: Builder) {
    /**
     * JvmName makes the Java getter screensAndroid() instead of getScreensAndroid().
     */
    @get:JvmName("screensAndroid")
    val screensAndroid = builder.screensAndroid
    @get:JvmName("screensCrossPlatform")
    val screensCrossPlatform = builder.screensCrossPlatform

    class Builder {
        internal var screensAndroid = setOf<Class<*>>()
        internal var screensCrossPlatform = setOf<String>()

        constructor()
        constructor(screen: SensitiveScreen) {
            screensAndroid = screen.screensAndroid
            screensCrossPlatform = screen.screensCrossPlatform
        }

        fun build(): SensitiveScreen {
            return SensitiveScreen(this)
        }

        fun screensAndroid(screensAndroid: Set<Class<*>>): Builder {
            this.screensAndroid = screensAndroid
            return this
        }

        fun screensCrossPlatform(screensCrossPlatform: Set<String>): Builder {
            this.screensCrossPlatform = screensCrossPlatform
            return this
        }
    }
}
