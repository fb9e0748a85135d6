/*
 * Registers two native modules, FaceLiveManager and NECModule, for each React context passed in,
 * and contributes no view managers.
 */
package com.telvonor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.ArrayList
import java.util.Collections

internal class FaceLivePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = ArrayList<NativeModule>()

        // Constructing FaceLiveManager here also attaches its activity listener to this context.
        modules.add(FaceLiveManager(reactContext))
        modules.add(NECModule(reactContext))

        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return Collections.emptyList()
    }
}
