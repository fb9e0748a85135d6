/*
 * Lists the shown views of an activity's windows, except its base application window, by reading
 * private fields through reflection, each with its screen rectangle and layout params.
 * collectVisibleViews caches one object read from the activity's window manager, reads two lists
 * from it and pairs them by index. readField finds named fields up the class hierarchy and caches
 * them by FieldKey in the shared instance.
 */
package ic.vnpt.analytics.mobile

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import java.lang.reflect.Field
import kotlin.jvm.JvmStatic
import oiad.NativeCore

internal class WindowViewLocator {
    private val fieldCache = hashMapOf<FieldKey, Field>()
    private val screenLocation = IntArray(2)
    private var windowManagerGlobal: Any? = null

    fun collectVisibleViews(activity: Activity): List<ViewInfo> {
        // This is resolved on the first call only, and later calls reuse it whatever activity they
        // pass.
        val localWindowManagerGlobal = windowManagerGlobal ?: activity.windowManager.let {
            readField(NativeCore.ybie(1767), it)
        }.also {
            windowManagerGlobal = it
        }

        val viewsField = readField(NativeCore.ybie(1768), localWindowManagerGlobal)
        val paramsField = readField(NativeCore.ybie(1769), localWindowManagerGlobal)

        @Suppress("UNCHECKED_CAST")
        val views = (viewsField as? List<Any>)?.toTypedArray()

        @Suppress("UNCHECKED_CAST")
        val layoutParams = (paramsField as? List<WindowManager.LayoutParams>)?.toTypedArray()

        // If either field is not a List, the result is empty.
        if (views == null || layoutParams == null) {
            IllegalStateException(NativeCore.ybie(1774) + views + NativeCore.ybie(1775) + layoutParams)
            return emptyList()
        }

        val result = ArrayList<ViewInfo>()
        // Entries are paired by index, so layoutParams must hold at least as many entries as
        // views.
        for (i in views.indices) {
            // Skip the activity's own base application window
            if (layoutParams[i].type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                continue
            }

            val view = readField(NativeCore.ybie(1771), views[i])
            if (view !is View) continue

            // Unwrap the view's context until the hosting activity is reached
            var context = view.context
            // Unwrapping stops at the first Activity or at any context that is not a
            // ContextWrapper, so views hosted by another activity or by none are then skipped.
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }

            if (context !== activity) continue

            if (!view.isShown) continue

            // The shared buffer is overwritten for each view, so a view at (10, 40) sized 100 by
            // 50 gives Rect(10, 40, 110, 90).
            view.getLocationOnScreen(screenLocation)
            val x = screenLocation[0]
            val y = screenLocation[1]
            val rect = Rect(x, y, x + view.width, y + view.height)
            result.add(ViewInfo(view, rect, layoutParams[i]))
        }
        return result
    }

    fun readField(name: String, obj: Any): Any {
        val key = FieldKey(obj.javaClass, name)
        // The search covers the runtime class and then each superclass, taking the first declared
        // field with this name, and only fields that are found are cached.
        val field = fieldCache[key] ?: obj.javaClass.let { clazz ->
            var f: Field? = null
            var c: Class<*>? = clazz
            while (c != null && f == null) {
                f = c.declaredFields.firstOrNull { it.name == name }?.also { field ->
                    field.isAccessible = true
                    fieldCache[key] = field
                }
                c = c.superclass
            }
            f
        } ?: throw NoSuchFieldException(NativeCore.ybie(1763) + name + NativeCore.ybie(1764) + obj.javaClass)

        // Null field values are rejected, so the result is never null.
        return (field.get(obj) ?: throw IllegalArgumentException(NativeCore.ybie(1765)))
    }

    class FieldKey(val ownerClass: Class<*>, val fieldName: String) {
        override fun toString(): String {
            return buildString {
                append(NativeCore.ybie(2893))
                append(ownerClass)
                append(NativeCore.ybie(2894))
                append(fieldName)
                append(')')
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldKey) return false

            if (fieldName == other.fieldName) return ownerClass == other.ownerClass
            return false
        }

        /**
         * Both parts are combined, matching equals, so FieldKey works as a HashMap key.
         */
        override fun hashCode(): Int {
            return ownerClass.hashCode() * 31 + fieldName.hashCode()
        }

    }

    companion object {
        private val shared = WindowViewLocator()

        @JvmStatic
        fun getInstance(): WindowViewLocator = shared
    }
}
