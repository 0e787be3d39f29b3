// Stand-in for the ad/billing SDK's listener type (outside code): the calls the SDK makes.
package com.android.client;

public interface AdListener {
    void onReceiveReward(boolean hasReward, int adId);

    void onFullAdClosed();

    void onFullAdClicked();

    void onVideoAdClosed();

    void onBannerAdClicked();

    void onCrossAdClicked();
}
