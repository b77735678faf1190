// Stand-in for the in-app billing helper, which can't be had here: the outcome of a billing call.
package com.sytera.inapp;

public class IabResult {
    private final int response;

    IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
