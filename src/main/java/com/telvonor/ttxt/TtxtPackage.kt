/*
 * Supplies React Native with one native module, a new TCTModule for each context passed in, and no
 * view managers.
 */
package com.telvonor.ttxt

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.telvonor.TCTModule

/** Registers TCTModule with React Native. */
class TtxtPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(TCTModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
