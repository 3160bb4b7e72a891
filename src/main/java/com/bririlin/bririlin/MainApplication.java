/*
 * Provides the ReactNativeHost from which both React Native and ExampleHost take the package list.
 * onCreate sets up Firebase and the Stripe key before any module is created.
 */
package com.bririlin.bririlin;

import android.app.Application;

import com.bririlin.bririlin.nativemodules.CaptchaManagerPackage;
import com.bririlin.bririlin.nativemodules.StripeManagerPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.stripe.android.PaymentConfiguration;
import com.valvonor.rnandroid.ValvoNorModule;
import com.valvonor.rnandroid.ValvoNorPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the native packages that React Native loads, and sets up Firebase and Stripe at start.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False makes React Native load the bundled JavaScript rather than a development
            // server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // ExampleHost keys modules by getName, so the three packages must give distinct module
            // names.
            return Arrays.asList(new StripeManagerPackage(), new CaptchaManagerPackage(), new ValvoNorPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the Firebase stub's getInstance throws until the default app
        // exists.
        ValvoNorModule.initializeApp(this);
        // PaymentConfiguration.getInstance returns this key, and StartTest checks for this exact
        // string.
        PaymentConfiguration.init(this, "YOUR_STRIPE_PUBLISHABLE_KEY");
    }
}
