// Stand-in for Stripe (a billing service, not reached here): see com.stripe.android.Stripe.
package com.stripe.android.model;

/**
 * Keeps just the id, unlike Stripe's, which also holds billing details.
 */
public class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }

    public static class BillingDetails {
        public final Address address;

        BillingDetails(Address address) {
            this.address = address;
        }

        public static class Builder {
            private Address address;

            public Builder setAddress(Address address) {
                this.address = address;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(address);
            }
        }
    }
}
