/*
 * Hosts the React Native UI in one activity. It names the JavaScript component to mount and builds
 * the default delegate, with Fabric chosen by the default entry point. On creation it asks Google
 * Play services to update the security provider without blocking startup.
 */
package com.telvonor;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.google.android.gms.security.ProviderInstaller;

import oiad.NativeCore;

public class MainActivity extends ReactActivity {

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(this, getMainComponentName(), DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }
    @Override
    public String getMainComponentName() {
        // The returned name must match the component registered on the JavaScript side, or the
        // root view has nothing to mount.
        return NativeCore.getString(7339);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null rather than savedInstanceState makes the activity start fresh after
        // recreation instead of restoring saved view or fragment state.
        super.onCreate(null);

        // Both listener callbacks are empty, so success or failure of the provider update does not
        // change what the app does next.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {

            @Override
            public void onProviderInstalled() {
            }

            @Override
            public void onProviderInstallFailed(int errorCode, @Nullable Intent recoveryIntent) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
