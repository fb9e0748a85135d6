/*
 * Finds the ReactContext behind a view by unwrapping at most one ContextWrapper; the final cast
 * throws if none is found. Every Context also gets an unsetValue of -1.
 */
package com.th3rdwave.safeareacontext

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.facebook.react.bridge.ReactContext

object ContextUtils {
  @JvmStatic
  fun getReactContext(view: View): ReactContext {
    var context = view.context
    if (context !is ReactContext && context is ContextWrapper) {
      context = context.baseContext
    }

    return context as ReactContext
  }

  @JvmStatic
  val Context.unsetValue: Int
    get() {
      return -1
    }
}
