/*
 * Holds process-wide static settings plus two lazily cached device values, the subscriber ID and
 * this package's version name, each looked up on first call and reused after.
 */
package com.alsavex.framework.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class BaseInfo {

	public static String appKey = "1";
	public static String debug = "1";
	public static String appName = "365sjys";
	
	private static String simCode = null;
	private static String appVersion = null;
	public static String getSimCode(Context context){
		// If the lookup returns null the cache stays null, so the next call queries again.
		if(simCode==null){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			simCode = telephonyManager.getSubscriberId();
		}
		return simCode;
	}
	
	public static  String getAppVersion(Context context)throws Exception
	{
		// Throws NameNotFoundException if the package lookup fails.
		if(appVersion==null){
			PackageManager pkManager = context.getPackageManager();
			PackageInfo packInfo = pkManager.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
			appVersion = packInfo.versionName;  
		}
		return appVersion;
	}
	
	
	
}
