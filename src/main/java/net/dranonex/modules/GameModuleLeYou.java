/*
 * Connects the game to AndroidSdk. onActivityCreate registers listeners for SDK, user-centre,
 * reward-ad and payment callbacks, starts the SDK on GameActivity.self and shows a banner.
 * jni_leYouShow posts a parameter string that leYouShow parses into showType and showTypeValue
 * before showing an interstitial or a reward video. Video outcomes go back to native code through
 * triggerAdEvent, and payment outcomes are written to GamePay's static payResult and payReturn.
 * Every listener message passes through asyncToast.
 */
package net.dranonex.modules;

import android.os.Handler;
import android.util.Log;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.android.client.SdkResultListener;
import com.android.client.UserCenterListener;

import net.dranonex.game.GameActivity;
import net.dranonex.pay.GamePay;

/**
 * Native code calls the static jni_ methods. They run the ad work through instance on the handler
 * created in onActivityCreate.
 */
public class GameModuleLeYou extends GameModule
{
	private static final String TAG = "LeYouModule"; // log的TAG
	/**
	 * instance and handler are assigned only in onActivityCreate, so the jni_ methods must not be
	 * called before it has run.
	 */
	private static GameModuleLeYou instance = null;
	private static Handler handler = null;

	/**
	 * These callbacks only produce toast messages; they change no state.
	 */
	private SdkResultListener sdkResultListener = new SdkResultListener() {
		@Override
		public void onInitialized()
		{
			asyncToast("sdk完成初始化");
		}

		@Override
		public void onReceiveServerExtra(String data)
		{
			asyncToast("收到服务器数据:" + data);
		}

		@Override
		public void onReceiveNotificationData(String data)
		{
			asyncToast("收到服务器通知数据: " + data);
		}

	};


	private UserCenterListener userCenterListener = new UserCenterListener() {
		@Override
		public void onReceiveLoginResult(boolean isSuccess)
		{
			asyncToast(isSuccess ? "登陆成功" : "登陆失败");

		}

		@Override
		public void onReceiveInviteResult(boolean isSuccess)
		{
			asyncToast(isSuccess ? "邀请成功" : "邀请失败");
		}

		@Override
		public void onReceiveChallengeResult(int count)
		{
			asyncToast("成功挑战" + count + "位好友");
		}

		@Override
		public void onReceiveLikeResult(boolean isSuccess)
		{
			asyncToast(isSuccess ? "点赞成功" : "点赞失败");
		}
	};

	private AdListener adListener = new AdListener()
	{
		@Override
		public void onReceiveReward(boolean hasReward, int adId)
		{
			// eVideo_showSuccess goes to C++ only when hasReward is true; a failed show sends no
			// event from here.
			Log.e("DEMO", "receive reward " + adId);
			asyncToast(hasReward ? "视频广告显示成功，广告id:" + adId : "视频广告显示失败");
			if (hasReward) {
				//回调C++层
				triggerAdEvent("eVideo_showSuccess", "leyou");

			}
			
		}

		@Override
		public void onFullAdClosed()
		{
			asyncToast("全屏广告被关闭");
			Log.d(TAG, "全屏广告被关闭");
		}

		@Override
		public void onFullAdClicked()
		{
			asyncToast("全屏广告被点击");
			Log.d(TAG, "全屏广告被点击");
		}

		@Override
		public void onVideoAdClosed()
		{
			asyncToast("视频广告被关闭");
			Log.d(TAG, "视频广告被关闭");
			//回调C++
			triggerAdEvent("eVideo_playFinish", "leyou");	
		}

		@Override
		public void onBannerAdClicked()
		{
			asyncToast("Banner广告被点击");
		}

		@Override
		public void onCrossAdClicked()
		{
			asyncToast("交叉推广广告被点击");
			Log.d(TAG, "交叉推广广告被点击");
		}
	};


	/**
	 * Each outcome writes payResult before payReturn; a cancel is stored as eResultFailed, the
	 * same as a failure, and onPaymentSystemValid changes neither field.
	 */
	PaymentResultListener paymentResultListener = new PaymentResultListener() {
		@Override
		public void onPaymentSuccess(int payPoint)
		{
			GamePay.payResult = GamePay.PayResult.eResultOK;
			GamePay.payReturn = true;
			asyncToast("支付成功，计费点： " + payPoint);
			Log.d(TAG, "支付成功，计费点： " + payPoint);
		}

		@Override
		public void onPaymentFail(int payPoint)
		{
			GamePay.payResult = GamePay.PayResult.eResultFailed;
			GamePay.payReturn = true;
			asyncToast("支付失败，计费点是： " + payPoint);
			Log.d(TAG, "支付失败，计费点是： " + payPoint);
		}

		@Override
		public void onPaymentCanceled(int payPoint)
		{
			GamePay.payResult = GamePay.PayResult.eResultFailed;
			GamePay.payReturn = true;
			asyncToast("取消支付，计费点是 " + payPoint);
			Log.d(TAG, "取消支付，计费点是 " + payPoint);
		}

		@Override
		public void onPaymentSystemValid()
		{
			asyncToast("支付环境有效");
			Log.d(TAG, "支付环境有效");
		}
	};


	//================GameModuleLeYou start======================


	public static void onActivityStatic()
	{
		// The base class's static hook runs first.
		GameModule.onActivityStatic();
		Log.d(TAG, "GameModuleLeYou onActivityStatic");

	}

	@Override
    public void onActivityCreate()
    {
		Log.d(TAG, "GameModuleLeYou onActivityCreate");
		instance = this;
		// new Handler() binds to the calling thread's looper, so this must run on a thread with a
		// looper; the jni_ work is then posted there.
		handler = new Handler();
		AndroidSdk.Builder builder = new AndroidSdk.Builder();
		builder.setSdkResultListener(sdkResultListener).setUserCenterListener(userCenterListener)
		.setRewardAdListener(adListener)
		.setPaymentResultListener(paymentResultListener);
		    
		AndroidSdk.onCreate(GameActivity.self, builder);
		AndroidSdk.showBanner(3);

	}

	@Override
	public void onActivityDestroy()
	{
	}



	/**
	 * leYouInit has an empty body, so the posted task does nothing further.
	 */
	private static void jni_leYouInit(final String param)
	{
		handler.post(new Runnable()
				{
			@Override
			public void run()
			{
				instance.leYouInit(param);
			}
				});
	}

	private static void jni_leYouShow(final String param)
	{
		handler.post(new Runnable()
				{
			@Override
			public void run()
			{
				instance.leYouShow(param);
			}
				});
	}


	private void leYouInit(String param) {
	}

	/**
	 * resetProp clears the previous call's values first. showType must be set by param or equals
	 * throws, and any type other than interstitial or video shows nothing.
	 */
	private void leYouShow(String param)
	{
		Log.d(TAG, "leyou show start");
		resetProp();
		parserParam(param);
		if (showType.equals("interstitial")){
			interstitialShow();
		}else if (showType.equals("video")) {
			videoShow();
		}
	}

	private String rewardType = null;
	private String showType = null;
	private String showTypeValue = null;

	private void resetProp() {
		rewardType = null;
		showType = null;
		showTypeValue = null;
		
	}

//param: key:value pairs separated by ';'
	private void parserParam(String param) {

		Log.d(TAG+" modules"+" parserParam",param);
		// For "type:video;showtypevalue:2" this gives showType "video" and showTypeValue "2".
		// Unknown keys are ignored and a repeated key keeps its last value. Each pair needs a ':'
		// or parts[1] throws, and text after a second ':' is dropped.
		String[] pairs = param.split(";");
		for (String pair : pairs) 
		{
			String[] parts = pair.split(":");
			String key = parts[0].trim();
			String value = parts[1].trim();
			Log.d(TAG+"modules"+" parserParam 2", key+":"+value);
			if (key.equals("type")) {
				showType = value;
				Log.d(TAG+" AD showType", showType);
			}else if (key.equals("rewardType")) {
				rewardType = value;
				Log.d(TAG+" AD rewardType", rewardType);
			}else if (key.equals("showtypevalue")) {
				showTypeValue = value;
				Log.d(TAG+" AD showTypeValue", showTypeValue);
			}
		}
		

	}

	private boolean isLoaded = false;

//Interstitial_ad
	private void interstitialShow()
	{
		Log.d(TAG+" interstitialShow", showTypeValue);
		// showTypeValue is passed as the string taken from the parameters.
		AndroidSdk.showFullAd(showTypeValue);
	}
	//Video play
	private void videoShow() {
		Log.d( TAG+" videoShow", showTypeValue);
		if (AndroidSdk.hasRewardAd()) {
			Log.d( TAG, "AndroidSdk showRewardAd");
			// For video, showTypeValue must parse as an int or parseInt throws; with no reward ad
			// available, eVideo_showFail goes to native code instead.
			AndroidSdk.showRewardAd(Integer.parseInt(showTypeValue));
		} else {
			Log.d( TAG, "no video ad ");
			triggerAdEvent("eVideo_showFail", "leyou");
		}
		
	}
	
	//================GameModuleLeYou end======================



	// Toasts are disabled; the posted task does nothing
	void asyncToast(final String str) 
	{
		GameActivity.self.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
			}
		});

	}

	/**
	 * Every call in this class passes "leyou" as name; only type varies.
	 */
	public native void triggerAdEvent(String type, String name);
}
