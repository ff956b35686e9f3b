package com.alsavex.framework.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alsavex.framework.data.BaseInfo;

import java.lang.reflect.Method;

/**
 * Base activity that sends the back key to onBack and offers a timeout toast, app exit and
 * launcher shortcuts.
 */
public abstract class Activity extends android.app.Activity
{
	/**
	 * app start intent
	 */
	public static String APP_START = "com.alsavex.APP_START";
	
	/**
	 * app end intent
	 */
	public static String APP_END = "com.alsavex.APP_END";
	
	/**
	 * app install intent
	 */
	public static String APP_INSTALL = "com.alsavex.APP_INSTALL";
	
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	/**
	 * time out msg
	 */
	public static final int TIME_OUT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps appKey non-null, so later readers get "1" when nothing else set it.
		if(BaseInfo.appKey ==null)BaseInfo.appKey = "1";
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean keepRun = false;
		// Only the back key is consumed here; every other key returns false without calling super.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				keepRun = true;
				this.onBack();
				break;                     
		}
		return keepRun;
	}
	
	/**
	 * Over write the system back method
	 */
	public abstract void onBack();
	
	public void showTimeout()
	{
		// The handler is created while the activity is constructed, so the toast runs on that
		// thread's looper whichever thread calls this.
		timeOutHandler.sendEmptyMessage(TIME_OUT_CODE);
	}
	
	public void exitApp(){
		int SDK_VERSION = Build.VERSION.SDK_INT;//取得SDK版本
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
		// On API level 8 only, the package is first stopped through killBackgroundProcesses, found
		// by reflection, with restartPackage as the fallback if that throws; that spares the
		// foreground app, so every level then finishes this activity.
		if(SDK_VERSION==8){
			try {    
			    Method killBackgroundProcesses = activityManager.getClass()    
	                    .getDeclaredMethod("killBackgroundProcesses", String.class);    
	            killBackgroundProcesses.invoke(activityManager, getPackageName());    
	        } catch (Exception e) {    
	            // force stop application use activitymanager    
	        	activityManager.restartPackage(getPackageName()); 
	        }    
			
		}
		finish();
	}
	/**
	 * Time out handler
	 */
	public Handler timeOutHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Toast.makeText(Activity.this, "网络连接超时", Toast.LENGTH_LONG).show();
	    }
     };
	 
	
    /**
     * Asks the launcher to add a home-screen icon that opens clz; the broadcast gives no sign of
     * whether the shortcut was made.
     */
    public static void makeShortcut(Context context,Class<?> clz,String appName,int iconId) {  
        Intent shortcutintent = new Intent(ACTION_INSTALL_SHORTCUT);  
        //快捷方式的标题  
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);  
        //快捷方式的动作  
        Intent actionIntent = new Intent(context,clz);  
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);  
        Parcelable ico = Intent.ShortcutIconResource.fromContext(context,iconId); 
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,ico); 

        context.sendBroadcast(shortcutintent);  
       
    } 

}
