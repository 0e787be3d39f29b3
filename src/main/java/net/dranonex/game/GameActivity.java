package net.dranonex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.dranonex.modules.CallGameModule;

/**
 * The start: loads the game's native library and hands each lifecycle call to the ad module and
 * the pay module. The native side reaches pay, exit and more games through gamePay.
 */
public class GameActivity extends Activity
{
	public static GameActivity self;

	static
	{
		System.loadLibrary("game");
		CallGameModule.onActivityStatic();
	}

	CallGameModule callGameModule = new CallGameModule();
	public GamePay gamePay = new net.dranonex.pay.GamePay();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		self = this;
		callGameModule.onActivityCreate();
		gamePay.onActivityCreate();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		callGameModule.onActivityStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		callGameModule.onActivityPause();
		gamePay.onActivityPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		callGameModule.onActivityResume();
		gamePay.onActivityResume();
	}

	@Override
	protected void onDestroy()
	{
		callGameModule.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callGameModule.onActivityResult(requestCode, resultCode, data);
		gamePay.onActivityResult(requestCode, resultCode, data);
	}
}
