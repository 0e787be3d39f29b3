// Stand-in for the ad/billing SDK's listener type (outside code): the calls the SDK makes.
package com.android.client;

public interface UserCenterListener {
    void onReceiveLoginResult(boolean isSuccess);

    void onReceiveInviteResult(boolean isSuccess);

    void onReceiveChallengeResult(int count);

    void onReceiveLikeResult(boolean isSuccess);
}
