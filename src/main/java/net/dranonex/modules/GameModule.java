package net.dranonex.modules;

import android.content.Intent;

/** A game module: each activity call does nothing unless the module overrides it. */
public class GameModule
{
	public static void onActivityStatic() {}

	public void onActivityCreate() {}

	public void onActivityStart() {}

	public void onActivityDestroy() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
