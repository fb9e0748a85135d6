/*
 * Checks how the application is wired. After MainActivity starts, the ReactNativeHost must list
 * its packages and native modules in a fixed order, and its current React context must point at
 * that activity. A second test registers a receiver through the application with no flags and
 * expects it to be registered as not exported.
 */
package com.telvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.telvonor.biometric.BiometricModule;
import com.telvonor.biometric.BiometricPackage;
import com.telvonor.smartux.SmartUXModule;
import com.telvonor.smartux.SmartUXPackage;
import com.telvonor.ttxt.TtxtPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void appStartsWithEveryPackageAndModule() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication application = (MainApplication) activity.getApplication();

        List<Class<?>> packages = new ArrayList<>();
        for (ReactPackage reactPackage : application.getReactNativeHost().getPackages()) {
            packages.add(reactPackage.getClass());
        }
        // List.equals compares order, so reordering the packages fails the test as well as adding
        // or dropping one.
        assertEquals(List.of(FaceLivePackage.class, BiometricPackage.class, SmartUXPackage.class, TtxtPackage.class), packages);

        ReactInstanceManager manager = application.getReactNativeHost().getReactInstanceManager();
        List<Class<?>> modules = new ArrayList<>();
        for (NativeModule module : manager.getNativeModules()) {
            modules.add(module.getClass());
        }
        // Five module classes, again compared in order.
        assertEquals(List.of(FaceLiveManager.class, NECModule.class, BiometricModule.class, SmartUXModule.class, TCTModule.class), modules);
        // assertSame requires the very activity instance that was built, not merely an equal one.
        assertSame(activity, manager.getCurrentReactContext().getCurrentActivity());
    }

    @Test
    public void receiversRegisteredThroughTheAppAreNotExported() {
        // The application instance Robolectric made for this test, cast to MainApplication.
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // The manifest that the tests read names no target SDK; the app targets 34.
        application.getApplicationInfo().targetSdkVersion = 34;
        // No flags are passed, so the assert below holds only if the application adds
        // RECEIVER_NOT_EXPORTED itself.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("com.telvonor.TEST"));
        // get(0) reads the first registered receiver, which is assumed to be this one.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(application).getRegisteredReceivers().get(0).flags);
    }
}
