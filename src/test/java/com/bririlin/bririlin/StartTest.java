/*
 * Checks that starting the app registers exactly three modules by name and that
 * MainApplication.onCreate has configured Stripe and Firebase.
 */
package com.bririlin.bririlin;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ExampleHost;
import com.google.firebase.iid.FirebaseInstanceId;
import com.stripe.android.PaymentConfiguration;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void packagesMakeTheModulesAndOnCreateSetsUpStripeAndFirebase() {
        // Robolectric has already run MainApplication.onCreate, so what this checks was set at
        // start.
        ExampleHost host = new ExampleHost(null);

        // The names are those that each module's getName returns.
        assertEquals(Set.of("CaptchaManager", "StripeManager", "RNValvoNor"), host.modules.keySet());
        assertEquals("YOUR_STRIPE_PUBLISHABLE_KEY", PaymentConfiguration.getInstance(host.context).getPublishableKey());
        // There is no assertion here: the test passes only if this call returns.
        FirebaseInstanceId.getInstance(); // throws before the Firebase app exists
    }
}
