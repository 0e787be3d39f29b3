// Stand-in for the ad/billing SDK (outside code, not rebuilt): it keeps the builder's listeners,
// logs each call and answers as an SDK with nothing bought and no reward ad loaded would.
package com.android.client;

import android.app.Activity;
import android.content.Intent;

import com.android.common.SdkLog;

public class AndroidSdk {
    public static class Builder {
        public SdkResultListener sdkResultListener;
        public UserCenterListener userCenterListener;
        public AdListener adListener;
        public PaymentResultListener paymentResultListener;

        public Builder setSdkResultListener(SdkResultListener listener) {
            sdkResultListener = listener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener listener) {
            userCenterListener = listener;
            return this;
        }

        public Builder setRewardAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setPaymentResultListener(PaymentResultListener listener) {
            paymentResultListener = listener;
            return this;
        }
    }

    /** The builder that onCreate received. */
    public static Builder builder;
    private static boolean rewardAdLoaded;
    /** Billing answers unpaid; only test code sets this, by reflection. */
    private static boolean paid;

    /** The stand-in's own: loads one reward ad, which the next showRewardAd uses up. */
    public static void loadRewardAd() {
        rewardAdLoaded = true;
    }

    public static void onCreate(Activity activity, Builder sdkBuilder) {
        builder = sdkBuilder;
        SdkLog.log("AndroidSdk#onCreate");
    }

    public static void showBanner(int position) {
        SdkLog.log("AndroidSdk#showBanner " + position);
    }

    public static void showBanner(String tag, int position) {
        SdkLog.log("AndroidSdk#showBanner " + tag + " " + position);
    }

    public static void showFullAd(String tag) {
        SdkLog.log("AndroidSdk#showFullAd " + tag);
        builder.adListener.onFullAdClosed();
    }

    public static boolean hasRewardAd() {
        return rewardAdLoaded;
    }

    public static void showRewardAd(int id) {
        SdkLog.log("AndroidSdk#showRewardAd " + id);
        rewardAdLoaded = false;
        builder.adListener.onReceiveReward(true, id);
        builder.adListener.onVideoAdClosed();
    }

    public static void pay(int id) {
        SdkLog.log("AndroidSdk#pay " + id);
        if (paid) {
            builder.paymentResultListener.onPaymentSuccess(id);
        } else {
            builder.paymentResultListener.onPaymentFail(id);
        }
    }

    public static void onQuit() {
        SdkLog.log("AndroidSdk#onQuit");
    }

    public static void moreGame() {
        SdkLog.log("AndroidSdk#moreGame");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.log("AndroidSdk#onActivityResult " + requestCode + " " + resultCode);
    }
}
