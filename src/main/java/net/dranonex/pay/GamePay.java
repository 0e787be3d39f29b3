/*
 * Connects the game's payment, exit and more-games hooks to AndroidSdk. pay records the point,
 * posts AndroidSdk.pay on the UI thread with an id read from the key "<point>.hepayId", then polls
 * every 100 ms until payReturn is true and returns payResult's ordinal. It relies on other code
 * setting payResult before payReturn. Activity results go to AndroidSdk before the superclass.
 */
package net.dranonex.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.client.AndroidSdk;

import java.security.MessageDigest;

import net.dranonex.game.GameActivity;

public class GamePay extends net.dranonex.game.GamePay {
	public String TAG="leyouSDK";
	public static PayResult payResult = PayResult.eResultNull;
	public static ExitResult exitResult = ExitResult.eExitNull;
	/**
	 * Volatile so the polling thread in pay sees a write made on another thread.
	 */
	public static volatile boolean payReturn = false;

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode: " + requestCode + "resultCode: " + resultCode);
        AndroidSdk.onActivityResult(requestCode,resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityCreate() {
		Log.d(TAG,"init");
        try {
            PackageManager pac = GameActivity.self.getPackageManager();
            PackageInfo info = pac.getPackageInfo(GameActivity.self.getPackageName(), PackageManager.GET_SIGNATURES);
            // Log the key hash of each signing certificate
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, giving a 20-byte digest per certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(TAG + " KeyHash:",  Base64.encodeToString(md.digest(),  Base64.DEFAULT));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "init 0");
	}

	public String payPoint;
	@Override
	public int pay(String point) {
		
		// The Runnable reads this field when it runs, not when it is posted.
		payPoint=point;
        // Cleared before posting so a true left over from an earlier payment cannot end the wait
        // at once.
        payReturn=false;

    	GameActivity.self.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                    Log.d(TAG+" Id: ",getKeyValue(payPoint+".hepayId"));
                    // For point "p1" this parses the value stored under "p1.hepayId".
                    int id=Integer.parseInt(getKeyValue(payPoint+".hepayId"));
                    Log.d(TAG+" pay AndroidSdk.pay",getKeyValue(payPoint+".hepayId"));
                    AndroidSdk.pay(id);
            }
        });

    	// Block until the payment callback sets payReturn
    	while(payReturn==false){
    		try {
				Thread.sleep(100);
				Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
			} catch (InterruptedException e) {
				Log.d("net.dranonex.pay.GamePay", "pay sleep exception");
				// An interrupt ends the wait early and reports eResultNull.
				return PayResult.eResultNull.ordinal();
			}
    	}
    	return payResult.ordinal();
	}

	@Override
	public int exitCheck() {

        AndroidSdk.onQuit();
		// Always reports cancel after handing quit handling to AndroidSdk.
		exitResult=ExitResult.eExitCancel;
		return exitResult.ordinal();
	}

    void asyncToast(final String str)
    {
    	GameActivity.self.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	Toast.makeText(GameActivity.self, str, Toast.LENGTH_SHORT).show();

            }
        });
    }

	@Override
	public void moreApp(){
		AndroidSdk.showBanner("default",3);
        AndroidSdk.moreGame();
	}

	@Override
	public int needMoreApp(){
		return 1;
	}
}
