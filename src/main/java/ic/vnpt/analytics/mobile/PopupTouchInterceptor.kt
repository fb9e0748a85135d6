/*
 * Hooks a PopupWindow's touches by reading its current touch interceptor through reflection and
 * installing an InterceptorWrapper that wraps it and also feeds the given listener. A popup that
 * is already wrapped is left alone, so attaching twice does not stack wrappers.
 */
package ic.vnpt.analytics.mobile

import android.view.View
import android.widget.PopupWindow
import oiad.NativeCore

internal class PopupTouchInterceptor(private val popupWindow: PopupWindow) : InterceptorBase() {
    // 0: attached, 1: already attached, 2: failed
    override fun attachInterceptor(listener: InterceptorBase.MultitouchListener): Int {
        return try {
            val touchListener = findTouchListener()
            if (touchListener !is InterceptorWrapper) {
                popupWindow.setTouchInterceptor(InterceptorWrapper(touchListener, listener))
                0
            } else {
                1
            }
        } catch (e: Exception) {
            2
        }
    }

    /**
     * Walks from the popup's runtime class up toward Any, so the field is found even when a
     * superclass declares it; if no class declares it, this throws NoSuchFieldException, which
     * attachInterceptor turns into 2.
     */
    private fun findTouchListener(): View.OnTouchListener? {
        val popupClass = popupWindow.javaClass
        val fieldName = NativeCore.ybie(8108)
        var clazz: Class<*> = popupClass
        while (clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (fieldName == field.name) {
                    field.isAccessible = true
                    // A popup without an interceptor of its own gives null, which the wrapper takes.
                    return field.get(popupWindow) as View.OnTouchListener?
                }
            }
            clazz = clazz.superclass
        }
        throw NoSuchFieldException(NativeCore.ybie(8114) + fieldName + NativeCore.ybie(8115) + popupClass)
    }
}
