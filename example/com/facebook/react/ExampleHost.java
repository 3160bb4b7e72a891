// Plays React Native's and JavaScript's part under Robolectric, where no JavaScript engine runs: it
// creates the modules of MainApplication's packages and keeps what JavaScript would receive.
// In React Native's package, as getPackages is protected.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class ExampleHost {
    /** An event that a module emits to JavaScript. */
    public record Event(String name, Map<String, Object> body) {}

    /** A promise's rejection. */
    public record Rejected(String message) {}

    /** In order: promise values (maps as HashMaps), Rejected, callback arguments (as a List) and events. */
    public final List<Object> received = new CopyOnWriteArrayList<>();
    public final Map<String, NativeModule> modules = new HashMap<>();
    public final ReactApplicationContext context;
    public final Activity activity;
    private int read;

    public ExampleHost(Intent launchIntent) {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                        (proxy, method, args) -> received.add(new Event((String) args[0], ((ReadableMap) args[1]).toHashMap()))));
            }
        };
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        // A plain activity: MainActivity's ReactActivity needs the JavaScript engine and AppCompat's resources.
        activity = Robolectric.buildActivity(Activity.class, launchIntent).get();
        context.onHostResume(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    public Promise promise() {
        return new PromiseImpl(args -> received.add(args[0] instanceof ReadableMap map ? map.toHashMap() : args[0]),
                args -> received.add(new Rejected(((ReadableMap) args[0]).getString("message"))));
    }

    public Callback callback() {
        return args -> received.add(Arrays.asList(args));
    }

    /** The next thing received, waiting up to a second for the main looper and other threads; else null. */
    public Object next() throws InterruptedException {
        for (int i = 0; i < 100 && read >= received.size(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return read < received.size() ? received.get(read++) : null;
    }
}
