// Stand-in for Stripe (a billing service, not reached here): see com.stripe.android.Stripe.
package com.stripe.android.model;

public interface StripeIntent {
    String getId();

    Status getStatus();

    enum Status {
        RequiresPaymentMethod,
        RequiresConfirmation,
        Succeeded
    }
}
