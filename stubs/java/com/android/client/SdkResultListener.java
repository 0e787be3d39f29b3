// Stand-in for the ad/billing SDK's listener type (outside code): the calls the SDK makes.
package com.android.client;

public interface SdkResultListener {
    void onInitialized();

    void onReceiveServerExtra(String data);

    void onReceiveNotificationData(String data);
}
