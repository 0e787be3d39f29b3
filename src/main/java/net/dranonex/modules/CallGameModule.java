/*
 * Passes activity lifecycle calls to one GameModuleLeYou: create, start, destroy and activity
 * results are forwarded, pause and resume do nothing, and the static hook calls GameModuleLeYou's
 * static one.
 */
package net.dranonex.modules;

import android.content.Intent;

public class CallGameModule 
{
	/**
	 * Created with this object, so every forwarded call reaches the same module.
	 */
	GameModuleLeYou instanceLeYou = new GameModuleLeYou();

	public static void onActivityStatic()
	{

		GameModuleLeYou.onActivityStatic();

	}

    public void onActivityCreate() 
    {

    	instanceLeYou.onActivityCreate();

    }
    
    public void onActivityStart()
    {

    	instanceLeYou.onActivityStart();

    }
    
    public void onActivityPause()
    {

    }
    
    public void onActivityResume()
    {

    }
    
    public void onActivityDestroy()
    {

    	instanceLeYou.onActivityDestroy();

    }
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		instanceLeYou.onActivityResult(requestCode, resultCode, data);
		
	}

}
