/*
 * Registers StripeManager with React Native: each call builds a new StripeManager for the given
 * context, which hooks itself into activity results in its constructor, and the package supplies
 * no view managers.
 */
package com.bririlin.bririlin.nativemodules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class StripeManagerPackage implements ReactPackage {
    @Override
    @Nonnull
    public List<NativeModule> createNativeModules(
            @Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new StripeManager(reactContext));

        return modules;
    }

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(
            @Nonnull ReactApplicationContext reactContext) {
        // This package adds native modules only, no UI components.
        return Collections.emptyList();
    }
}
