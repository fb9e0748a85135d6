/*
 * Sets up React Native for the whole process. attachBaseContext initializes SoLoader before any
 * native library is loaded. The ReactNativeHost supplies the package list and the JavaScript entry
 * name, and getReactHost wraps that same host. The application also carries a name-to-bytes map,
 * set through setResourceMap and read by NECModule when a liveness result arrives. Runtime
 * receiver registration is routed through a non-exported flag on newer Android versions.
 */
package com.telvonor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactHost;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.telvonor.biometric.BiometricPackage;
import com.telvonor.smartux.SmartUXPackage;
import com.telvonor.ttxt.TtxtPackage;

import java.util.List;
import java.util.Map;

import oiad.NativeCore;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Stays null until setResourceMap is called; NECModule reaches it by casting the activity's
     * Application, so it is shared process-wide.
     */
    public Map<String, byte[]> resourceMap;

    public Map<String, byte[]> getResourceMap() {
        return resourceMap;
    }

    public void setResourceMap(Map<String, byte[]> resources) {
        this.resourceMap = resources;
    }

    public final ReactNativeHost nativeHost = new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the JavaScript bundle is loaded from the packaged app
            // rather than from a development server.
            return false;
        }

        @Override
        public List<ReactPackage> getPackages() {
            // PackageList gives the autolinked packages, and the four packages added below are
            // registered alongside them in the same list.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Packages that cannot be autolinked yet can be added manually here, for example:
            packages.add(new FaceLivePackage());
            packages.add(new BiometricPackage());
            packages.add(new SmartUXPackage());
            packages.add(new TtxtPackage());
            return packages;
        }

        @Override
        public String getJSMainModuleName() {
            // Names the JavaScript entry module that the host loads from the bundle.
            return NativeCore.getString(7356);
        }

        @Override
        public boolean isNewArchEnabled() {
            return false;
        }
    };

    @Override
    public ReactHost getReactHost() {
        return DefaultReactHost.getDefaultReactHost(getApplicationContext(), nativeHost, null);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            // Tries the merged-library mapping first; if that throws, it falls back to plain
            // initialization with the native exopackage option set to false.
            SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
        } catch (Exception e) {
            SoLoader.init(context, false);
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return nativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 14 (API 34) and later, apps targeting 34 must pass an export flag for runtime
        // receivers or registration throws. RECEIVER_NOT_EXPORTED is therefore added only when
        // both the device and the target SDK are at least 34. All other cases keep the
        // two-argument call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter);
        } else {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }
}
