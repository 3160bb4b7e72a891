/*
 * Checks StripeManager against the Stripe stubs. createPaymentMethodID calls back with [id, null]
 * on success or [null, message] on error. handlePaymentMethodRequiresAction starts an activity for
 * a result, and only an answer with that request code reaches the callback. Callback arguments
 * arrive in host.received as lists.
 */
package com.bririlin.bririlin.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.ExampleHost;
import com.facebook.react.bridge.ReadableMap;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.valvonor.rnandroid.Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StripeManagerTest {
    /**
     * Android's org.json accepts these unquoted names and single quotes. The map has the shape
     * StripeManager reads from JavaScript.
     */
    private static ReadableMap cardInfo(String number) throws Exception {
        return Utils.jsonToWritableMap(new JSONObject("{card:{cvc:'123',cardNumber:'" + number + "',expiryMonth:12,"
                + "expiryYear:2040},billingAddress:{city:'Leeds',country:'GB',address1:'1 Park Row',postcode:'LS1'}}"));
    }

    @Test
    public void cardBecomesANewPaymentMethodIdOrAnError() throws Exception {
        ExampleHost host = new ExampleHost(null);
        StripeManager stripe = host.module("StripeManager");

        stripe.createPaymentMethodID(cardInfo("4242424242424242"), host.callback());
        List<?> first = (List<?>) host.next();
        // The id is first and the error second, so null second means success.
        assertTrue(((String) first.get(0)).startsWith("pm_"));
        assertNull(first.get(1));
        stripe.createPaymentMethodID(cardInfo("4242424242424242"), host.callback());
        // Each call makes a new payment method, even for the same card.
        assertNotEquals(first.get(0), ((List<?>) host.next()).get(0));

        // Differs from the valid number only in its last digit and gives Stripe's message in
        // second place.
        stripe.createPaymentMethodID(cardInfo("4242424242424241"), host.callback());
        assertEquals(Arrays.asList(null, "Your card's number is invalid."), host.next());
    }

    @Test
    public void authenticationResultReachesTheCallback() throws Exception {
        ExampleHost host = new ExampleHost(null);
        StripeManager stripe = host.module("StripeManager");
        stripe.handlePaymentMethodRequiresAction("pi_123_secret_abc", host.callback());
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();

        // A request code other than the one started is ignored, so next waits a second and returns
        // null.
        host.context.onActivityResult(host.activity, started.requestCode + 1, Activity.RESULT_OK, started.intent);
        assertNull(host.next());
        host.context.onActivityResult(host.activity, started.requestCode, Activity.RESULT_OK, started.intent);
        // With the stub's default outcome, the callback gets the failure message and the id cut
        // before _secret: pi_123_secret_abc gives pi_123.
        assertEquals(Arrays.asList("Card authorization failed", "pi_123"), host.next());
        // The outcome is static stub state, so the finally block resets it for any later test in
        // the same run.
        Stripe.setAuthenticationOutcome(StripeIntent.Status.Succeeded);
        try {
            // The same started request, answered again, now reaches the callback with success.
            host.context.onActivityResult(host.activity, started.requestCode, Activity.RESULT_OK, started.intent);
            assertEquals(Arrays.asList("success", "pi_123"), host.next());
        } finally {
            Stripe.setAuthenticationOutcome(StripeIntent.Status.RequiresPaymentMethod);
        }
    }
}
