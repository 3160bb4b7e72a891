/*
 * Bridges a JavaScript app to the Stripe Android SDK as a React Native module: one exposed call
 * turns a card and billing address map into a Stripe payment method ID, the other starts
 * authentication of a payment by client secret. Both calls store their JavaScript callback in one
 * shared field and hand the work to the Stripe object, so results arrive later, either through
 * apiResultCallback or through onActivityResult after the authentication screen returns. Because
 * each call overwrites the stored callback, only the most recent caller is answered when a result
 * arrives.
 */
package com.bririlin.bririlin.nativemodules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import javax.annotation.Nonnull;

public class StripeManager extends ReactContextBaseJavaModule implements ActivityEventListener{

    private Stripe stripe;
    /**
     * Callback of the latest exposed call; the result handlers read it when Stripe answers, so it
     * must be set before any Stripe request starts.
     */
    private Callback callback;

    /**
     * Answers payment method creation as (id, error): on success the new ID and null, on error
     * null and the exception message.
     */
    private final ApiResultCallback<PaymentMethod> apiResultCallback = new ApiResultCallback<PaymentMethod>() {

        @Override
        public void onSuccess(PaymentMethod result) {
            if (callback != null) {
                callback.invoke(result.id, null);
            }
        }
        @Override
        public void onError(Exception e) {
            if (callback != null) {
                callback.invoke(null, e.getMessage());
            }
        }
    };

    StripeManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        // Reads the publishable key already set on PaymentConfiguration, so that configuration
        // must be initialized before this module is built.
        stripe =  new Stripe(reactContext, PaymentConfiguration.getInstance(reactContext).getPublishableKey());
    }

    /**
     * npm modules have different records fields from stripe sdk
     * map npm modules names to stripe sdk names
     **/
    @ReactMethod
    public void createPaymentMethodID(ReadableMap cardInfo, Callback callback){
        // Stored before the request so apiResultCallback answers this caller.
        this.callback = callback;

        // extract the relevant maps from each parameter
        ReadableMap cardInfoMap = cardInfo.getMap("card");
        // Expects a card map with cvc, cardNumber, expiryMonth and expiryYear, and a
        // billingAddress map with city, country, address1, address2 and postcode; these names are
        // mapped onto the SDK's card and address fields.
        ReadableMap addressInfoMap = cardInfo.getMap("billingAddress");
        PaymentMethodCreateParams.Card.Builder cardBuilder = new PaymentMethodCreateParams.Card.Builder();

        // get all the string based values
        cardBuilder.setCvc(cardInfoMap.getString("cvc"));
        cardBuilder.setNumber(cardInfoMap.getString("cardNumber"));

        // get all the integer based values
        cardBuilder.setExpiryMonth(cardInfoMap.getInt("expiryMonth"));
        cardBuilder.setExpiryYear(cardInfoMap.getInt("expiryYear"));

        Address.Builder addressBuilder = new Address.Builder();
        addressBuilder.setCity(addressInfoMap.getString("city"));
        addressBuilder.setCountry(addressInfoMap.getString("country"));
        addressBuilder.setLine1(addressInfoMap.getString("address1"));
        addressBuilder.setLine2(addressInfoMap.getString("address2"));
        addressBuilder.setPostalCode(addressInfoMap.getString("postcode"));

        PaymentMethod.BillingDetails.Builder billDetailsBuilder = new PaymentMethod.BillingDetails.Builder();
        billDetailsBuilder.setAddress(addressBuilder.build());

        PaymentMethodCreateParams paymentMethodCreateParams = PaymentMethodCreateParams.create(
                cardBuilder.build(),
                billDetailsBuilder.build()
        );
        // Runs asynchronously; the outcome reaches the stored callback through apiResultCallback.
        stripe.createPaymentMethod(paymentMethodCreateParams, apiResultCallback);
    }

    @ReactMethod
    public void handlePaymentMethodRequiresAction(String clientSecret, final Callback callback){
        this.callback = callback;
        // Opens Stripe's authentication flow from the current activity; the outcome arrives later
        // through onActivityResult, not from this method.
        stripe.authenticatePayment(getCurrentActivity(), clientSecret);
        return;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Answers in the reverse order from apiResultCallback: a status message first, then the
        // payment intent ID.
        stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                // Handle successful PaymentIntent confirmation here
                final StripeIntent.Status status = result.getIntent().getStatus();
                // RequiresConfirmation counts as success alongside Succeeded; any other status
                // reports failure but still passes the intent ID.
                if (status == StripeIntent.Status.Succeeded || status == StripeIntent.Status.RequiresConfirmation) {
                    callback.invoke("success", result.getIntent().getId());
                    return;
                }
                else {
                    callback.invoke("Card authorization failed",result.getIntent().getId());
                    return;
                }
            }

            @Override
            public void onError(Exception e) {
                // No intent is available on error, so the ID argument is null.
                callback.invoke("Card authorization failed", null);
                return;
            }
        });
    }

    @Override
    @Nonnull
    public String getName() {
        // Name under which JavaScript finds this module in NativeModules.
        return "StripeManager";
    }
}
