/*
 * Runs GameActivity through Robolectric and checks, from log messages and the listeners AndroidSdk
 * keeps, how the game reaches the SDK: listener registration and a banner at creation, lifecycle
 * and activity results, ads shown through jni_leYouShow, payment, exit and more games. Before
 * setup, start gives the package one signature made of CERT, so the test can compute the key hash
 * it expects to see logged. Most assertions read messages by tag: "Sdk" for SDK calls and "game"
 * for what is reported back to the game.
 */
package net.dranonex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import com.android.client.AndroidSdk;

import net.dranonex.modules.GameModuleLeYou;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The test recomputes the expected key hash from these bytes: Base64 of their SHA digest.
     */
    private static final byte[] CERT = {1, 2, 3, 4};
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(GameActivity.class);
        PackageManager pm = controller.get().getPackageManager();
        // The signature must be set before setup runs onCreate, where the test expects the key
        // hash to be logged.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(controller.get().getPackageName());
        info.signatures = new Signature[] {new Signature(CERT)};
        activity = controller.setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** As the C++ side calls it: the private static jni_leYouShow, then the posted work runs. */
    private static void show(String param) throws Exception {
        Method method = GameModuleLeYou.class.getDeclaredMethod("jni_leYouShow", String.class);
        method.setAccessible(true);
        method.invoke(null, param);
        // jni_leYouShow posts its work to the main looper, so idling runs it before the test reads
        // the logs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersListenersShowsBannerAndLogsKeyHash() throws Exception {
        assertNotNull(AndroidSdk.builder.sdkResultListener);
        assertNotNull(AndroidSdk.builder.userCenterListener);
        assertNotNull(AndroidSdk.builder.adListener);
        assertNotNull(AndroidSdk.builder.paymentResultListener);
        assertTrue(logs("Sdk").contains("AndroidSdk#showBanner 3"));
        // Base64.DEFAULT ends the text with a newline, so the logged message must carry the same
        // newline to match.
        String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(CERT), Base64.DEFAULT);
        assertEquals(List.of(hash), logs("leyouSDK KeyHash:"));
    }

    @Test
    public void lifecycleAndActivityResultReachTheSdk() {
        controller.pause().resume();
        // Only the request and result codes reach the log; the null Intent is not checked.
        activity.onActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        assertTrue(logs("Sdk").contains("AndroidSdk#onActivityResult 7 1"));
    }

    @Test
    public void interstitialShowsFullAdWithTag() throws Exception {
        // The parameter holds key:value pairs split by ';'; for an interstitial the showtypevalue
        // becomes the full-ad tag.
        show("type:interstitial;showtypevalue:level_end");
        assertTrue(logs("Sdk").contains("AndroidSdk#showFullAd level_end"));
    }

    @Test
    public void videoReportsShowFailWithoutRewardAdElseShowSuccessThenPlayFinish() throws Exception {
        // No reward ad is loaded yet, so hasRewardAd answers false and the game hears showFail.
        show("type:video;showtypevalue:4");
        assertEquals(List.of("eVideo_showFail leyou"), logs("game"));
        ShadowLog.reset();
        // Loads one ad; showRewardAd then uses it up and calls onReceiveReward and
        // onVideoAdClosed, which the test expects as showSuccess then playFinish, with 4 passed as
        // the ad id.
        AndroidSdk.loadRewardAd();
        show("type:video;showtypevalue:4");
        assertTrue(logs("Sdk").contains("AndroidSdk#showRewardAd 4"));
        assertEquals(List.of("eVideo_showSuccess leyou", "eVideo_playFinish leyou"), logs("game"));
    }

    @Test
    public void otherAdTypeDoesNothing() throws Exception {
        ShadowLog.reset();
        // A banner type is not handled here, so neither the SDK nor the game logs anything.
        show("type:banner;showtypevalue:4");
        assertTrue(logs("Sdk").isEmpty());
        assertTrue(logs("game").isEmpty());
    }

    @Test
    public void sdkAndUserCenterCallbacksRunTheirHandlers() {
        // Calls each kept listener directly, as the SDK would; only the two ad clicks are checked
        // for log lines.
        AndroidSdk.Builder sdk = AndroidSdk.builder;
        sdk.sdkResultListener.onInitialized();
        sdk.sdkResultListener.onReceiveServerExtra("extra");
        sdk.sdkResultListener.onReceiveNotificationData("note");
        sdk.userCenterListener.onReceiveLoginResult(true);
        sdk.userCenterListener.onReceiveInviteResult(false);
        sdk.userCenterListener.onReceiveChallengeResult(3);
        sdk.userCenterListener.onReceiveLikeResult(true);
        sdk.adListener.onFullAdClicked();
        sdk.adListener.onBannerAdClicked();
        sdk.adListener.onCrossAdClicked();
        assertTrue(logs("LeYouModule").containsAll(List.of("全屏广告被点击", "交叉推广广告被点击")));
    }

    @Test
    public void payChargesTheConfiguredIdAndReturnsTheResult() throws Exception {
        // paid starts false, so AndroidSdk.pay calls onPaymentFail and pay answers eResultFailed;
        // the log check expects the pay config to give coins id 1 and unlock id 2.
        assertEquals(GamePay.PayResult.eResultFailed.ordinal(), activity.gamePay.pay("coins"));
        Field paid = AndroidSdk.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // paid is private and static; it is reset in finally so that billing fails again for the
        // other tests.
        paid.setBoolean(null, true);
        try {
            assertEquals(GamePay.PayResult.eResultOK.ordinal(), activity.gamePay.pay("unlock"));
        } finally {
            paid.setBoolean(null, false);
        }
        assertTrue(logs("Sdk").containsAll(List.of("AndroidSdk#pay 1", "AndroidSdk#pay 2")));
    }

    @Test
    public void exitAndMoreGamesGoToTheSdk() {
        // exitCheck is expected to call onQuit and answer eExitCancel, ordinal 1, and needMoreApp
        // to answer 1.
        assertEquals(GamePay.ExitResult.eExitCancel.ordinal(), activity.gamePay.exitCheck());
        activity.gamePay.moreApp();
        assertEquals(1, activity.gamePay.needMoreApp());
        assertTrue(logs("Sdk").containsAll(List.of("AndroidSdk#onQuit", "AndroidSdk#moreGame")));
    }
}
