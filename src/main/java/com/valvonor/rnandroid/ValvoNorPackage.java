/*
 * MainApplication lists this package, so each context that React Native or ExampleHost builds gets
 * its own module. JavaScript reaches that module as RNValvoNor.
 */
package com.valvonor.rnandroid;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Registers a single ValvoNorModule for each React context and provides no views.
 */
public class ValvoNorPackage implements ReactPackage {
    @Override
    @Nonnull
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A new module on each call, so modules made for different contexts share no instance.
        return Collections.singletonList(new ValvoNorModule(reactContext));
    }

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
