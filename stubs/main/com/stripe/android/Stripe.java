// Stand-in for Stripe (a billing service, not reached here): it checks cards and makes payment method ids
// itself; a card authentication is never paid unless a test's own call sets its outcome.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import java.time.YearMonth;
import java.util.UUID;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final String EXTRA_CLIENT_SECRET = "client_secret";
    private static StripeIntent.Status authenticationOutcome = StripeIntent.Status.RequiresPaymentMethod;

    /**
     * The key is ignored here; the real client uses it to authenticate its requests.
     */
    public Stripe(Context context, String publishableKey) {}

    /** For tests only: the status that the next authentications end in. */
    public static void setAuthenticationOutcome(StripeIntent.Status status) {
        authenticationOutcome = status;
    }

    /**
     * Checks the card here and invents a pm_ id; the real client sends the parameters to Stripe's
     * API.
     */
    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        PaymentMethodCreateParams.Card card = params.card;
        String error = null;
        if (card.number == null || !card.number.matches("\\d{12,19}") || !passesLuhn(card.number)) {
            error = "Your card's number is invalid.";
        } else if (card.expiryMonth < 1 || card.expiryMonth > 12) {
            error = "Your card's expiration month is invalid.";
        } else if (YearMonth.of(card.expiryYear, card.expiryMonth).isBefore(YearMonth.now())) {
            error = "Your card's expiration date is in the past.";
        } else if (card.cvc == null || !card.cvc.matches("\\d{3,4}")) {
            error = "Your card's security code is invalid.";
        }
        if (error != null) {
            callback.onError(new IllegalArgumentException(error));
        } else {
            callback.onSuccess(new PaymentMethod("pm_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
        }
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Opens the authentication for a result; the result comes back through onPaymentResult. */
    public void authenticatePayment(Activity activity, String clientSecret) {
        Intent intent = new Intent("com.stripe.android.AUTHENTICATE").putExtra(EXTRA_CLIENT_SECRET, clientSecret);
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    /**
     * Builds the intent from the client secret and the static outcome, where the real client
     * fetches it from Stripe's API.
     */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        String clientSecret = data == null ? null : data.getStringExtra(EXTRA_CLIENT_SECRET);
        int end = clientSecret == null ? -1 : clientSecret.indexOf("_secret_");
        if (end <= 0) {
            callback.onError(new IllegalArgumentException("Invalid client secret: " + clientSecret));
        } else {
            callback.onSuccess(new PaymentIntentResult(new PaymentIntent(clientSecret.substring(0, end), authenticationOutcome)));
        }
        return true;
    }
}
