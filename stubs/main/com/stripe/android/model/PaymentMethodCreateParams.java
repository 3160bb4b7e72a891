// Stand-in for Stripe (a billing service, not reached here): see com.stripe.android.Stripe.
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    public final Card card;
    public final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
    }

    public static class Card {
        public final String number;
        public final String cvc;
        public final int expiryMonth;
        public final int expiryYear;

        Card(Builder builder) {
            number = builder.number;
            cvc = builder.cvc;
            expiryMonth = builder.expiryMonth;
            expiryYear = builder.expiryYear;
        }

        public static class Builder {
            private String number;
            private String cvc;
            private int expiryMonth;
            private int expiryYear;

            public Builder setNumber(String number) {
                this.number = number;
                return this;
            }

            public Builder setCvc(String cvc) {
                this.cvc = cvc;
                return this;
            }

            /**
             * A null month throws NullPointerException when unboxed here, unlike Stripe's builder,
             * which accepts null.
             */
            public Builder setExpiryMonth(Integer expiryMonth) {
                this.expiryMonth = expiryMonth;
                return this;
            }

            /**
             * As with the month, a null year throws here when unboxed.
             */
            public Builder setExpiryYear(Integer expiryYear) {
                this.expiryYear = expiryYear;
                return this;
            }

            public Card build() {
                return new Card(this);
            }
        }
    }
}
