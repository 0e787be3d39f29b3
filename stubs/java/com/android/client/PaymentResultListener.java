// Stand-in for the ad/billing SDK's listener type (outside code): the calls the SDK makes.
package com.android.client;

public interface PaymentResultListener {
    void onPaymentSuccess(int payPoint);

    void onPaymentFail(int payPoint);

    void onPaymentCanceled(int payPoint);

    void onPaymentSystemValid();
}
