// Stand-in for Stripe (a billing service, not reached here): see Stripe.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
