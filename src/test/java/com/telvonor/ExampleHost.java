/*
 * Runs one @ReactMethod by reflection, with no JavaScript side. call lists every native module,
 * then finds the method named by the call property. invoke fills the method's parameters from the
 * args property, runs it, and plays through any activity it started. Promise and Callback
 * parameters get fresh objects that are collected in parameter order and printed at the end, so
 * the output shows how each was settled. A started screen gets at most 30 simulated seconds to
 * finish on its own before it is backed out.
 */
package com.telvonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part, as React Native's JavaScript side would: it starts the app, creates the
 * native modules of MainApplication's packages and calls one module method, for example
 * {@code mvn -q test -Dtest=ExampleHost -Dcall=NECModule.createSessionKey}, with any further
 * arguments in {@code -Dargs=a,b}. An activity that the method starts runs, and the result of one
 * started for a result goes back through MainActivity to the module. What the Promise or Callbacks received is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void call() throws Exception {
        // With the default empty call, the test only lists the modules and stops.
        String call = System.getProperty("call", "");
        // The args are split on commas with no trimming. "a,,b" gives an empty middle argument,
        // and String.split drops trailing empties, so "a," gives just "a".
        String[] arguments = System.getProperty("args", "").isEmpty() ? new String[0] : System.getProperty("args").split(",");
        // setup runs MainActivity through create, start and resume; the cast below throws
        // ClassCastException if its application is not a ReactApplication.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplication application = (ReactApplication) main.get().getApplication();
        List<NativeModule> modules = application.getReactNativeHost().getReactInstanceManager().getNativeModules();
        for (NativeModule module : modules) {
            System.out.println("module " + module.getClass().getSimpleName() + " as " + module.getName());
        }
        if (call.isEmpty()) {
            return;
        }
        // The call is split at its first dot: "NECModule.createSessionKey" gives "NECModule" and
        // "createSessionKey". With no dot, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String moduleName = call.substring(0, call.indexOf('.'));
        String methodName = call.substring(call.indexOf('.') + 1);
        for (NativeModule module : modules) {
            // Modules are matched by simple class name, not by the name that getName returns.
            if (!module.getClass().getSimpleName().equals(moduleName)) {
                continue;
            }
            // getDeclaredMethods sees only the class's own methods, so an inherited @ReactMethod
            // is not found. Among overloads, the first annotated one in reflection order is used.
            for (Method method : module.getClass().getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    invoke(main.get(), module, method, arguments);
                    return;
                }
            }
        }
        // Reached when no module has that class name or none of its methods is an annotated match.
        throw new IllegalArgumentException("no @ReactMethod " + call);
    }

    private static void invoke(MainActivity mainActivity, NativeModule module, Method method, String[] arguments) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        List<Object> results = new ArrayList<>();
        // next counts only the text arguments. Too few args throws ArrayIndexOutOfBoundsException,
        // and extra ones are ignored.
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class || types[i] == Callback.class) {
                values[i] = types[i] == Promise.class ? new Promise() : new Callback();
                results.add(values[i]);
            } else {
                values[i] = parse(types[i], arguments[next++]);
            }
        }
        // Needed because a declared method may be private.
        method.setAccessible(true);
        try {
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            System.out.println(method.getName() + " threw " + e.getCause());
        }
        // Runs the work the method posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        // startActivity is recorded with request code -1. The screen is the one that the package
        // manager resolves the intent to, as on Android.
        ShadowActivity.IntentForResult started = shadowOf(mainActivity).getNextStartedActivityForResult();
        // resolved stays null both when nothing was started and when nothing answers the intent;
        // the two cases are told apart by started.
        ResolveInfo resolved = started == null ? null : mainActivity.getPackageManager().resolveActivity(started.intent, 0);
        if (started != null && resolved == null) {
            System.out.println("no screen answers " + started.intent);
        } else if (started != null) {
            // Throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> screen = Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
            Activity activity;
            try {
                // If setup throws, invoke returns early, so the Promise and Callbacks are not
                // printed.
                activity = Robolectric.buildActivity(screen, started.intent).setup().get();
            } catch (RuntimeException e) {
                System.out.println(screen.getSimpleName() + " failed to start: " + e);
                return;
            }
            // Up to 30 one-second idles; the loop stops as soon as the screen is finishing.
            for (int second = 0; second < 30 && !activity.isFinishing(); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            if (!activity.isFinishing()) {
                // A screen that is still open is backed out, so it sets whatever result its back
                // handling gives.
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity screenShadow = shadowOf(activity);
            System.out.println(screen.getSimpleName() + " finished with result " + screenShadow.getResultCode());
            // Only starts made for a result carry a request code of 0 or more; a plain
            // startActivity (-1) gets nothing back.
            if (started.requestCode >= 0) {
                shadowOf(mainActivity).receiveResult(started.intent, screenShadow.getResultCode(), screenShadow.getResultIntent());
                // Idling again lets work posted while the result was handled run before the
                // results are printed.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (Object result : results) {
            System.out.println(result.getClass().getSimpleName() + " " + result);
        }
    }

    /**
     * Only primitive int, double and boolean are parsed. Integer.parseInt("x") throws
     * NumberFormatException, and Boolean.parseBoolean gives false for anything but "true" in any
     * case. Every other type gets the raw String, which Method.invoke rejects with
     * IllegalArgumentException outside the InvocationTargetException handler.
     */
    private static Object parse(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        }
        if (type == double.class) {
            return Double.parseDouble(text);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }
}
