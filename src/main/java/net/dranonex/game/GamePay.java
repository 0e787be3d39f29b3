package net.dranonex.game;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Pay, exit and more games as the game sees them; a pay module overrides what it handles. Pay
 * points are read from the pay config, assets/pay.properties.
 */
public class GamePay
{
	/** Returned to the game as ordinals, so the order stays. */
	public enum PayResult { eResultNull, eResultOK, eResultFailed }

	public enum ExitResult { eExitNull, eExitCancel }

	private static Properties config;

	public void onActivityCreate() {}

	public void onActivityPause() {}

	public void onActivityResume() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public int pay(String point) { return PayResult.eResultNull.ordinal(); }

	public int exitCheck() { return ExitResult.eExitNull.ordinal(); }

	public void moreApp() {}

	public int needMoreApp() { return 0; }

	/** The pay config's value for key, or null when it has none. */
	public String getKeyValue(String key)
	{
		if (config == null) {
			config = new Properties();
			try (InputStream in = GameActivity.self.getAssets().open("pay.properties")) {
				config.load(in);
			} catch (IOException e) {
				Log.e("GamePay", "pay.properties not read", e);
			}
		}
		return config.getProperty(key);
	}
}
