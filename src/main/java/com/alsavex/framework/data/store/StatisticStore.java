/*
 * Builds GET URLs for install, start and end events and fetches each through BaseHttp. The
 * constructor gathers device details first, then fixes the app key and device ID into the base
 * URL. Each send method copies that base, appends its action and fields, and drops the final '&'.
 * When debug is "1", nothing is sent and "" is returned.
 */
package com.alsavex.framework.data.store;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsavex.framework.data.BaseInfo;
import com.alsavex.framework.net.BaseHttp;

public class StatisticStore {
	
	public static final String ACTION_INSTALL = "ac=in&";
	public static final String ACTION_START = "ac=op&";
	public static final String ACTION_END = "ac=cl&";
	
	/**
	 * The base ends in '?', so appended parameters follow it directly.
	 */
	private String url = "http://stat.example/_t.gif?";
	
	private String IMSI;
	
	private String deviceModel;
	
	private String appVersion;
	
	private String osVersion;
	
	private String country;
	
	private String op;
	
	private BaseHttp http;
	
	private String debug;
	

	public StatisticStore(Context context,String appKey,String appVersion,String debug){
		this.appVersion = appVersion;
		this.debug = debug;
		// Must run before the lines below, because they read IMSI; a null IMSI is concatenated as
		// the text "null".
		this.setProperty(context);
		this.url+="ak="+appKey+"&";
		this.url+="di="+IMSI+"&";
	}
	
	private void setProperty(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.IMSI = BaseInfo.getSimCode(context);
        this.deviceModel = Uri.encode(Build.MODEL);
        this.osVersion = Build.VERSION.RELEASE;
        this.op = Uri.encode(tm.getNetworkOperator());        
        this.country = Uri.encode(tm.getNetworkCountryIso());
	}
	
	
	public String sendAppInstall() throws Exception{
		// debug must be non-null; "1" returns "" without a request, and any other value sends.
		String result = debug.equals("1") ? "" : null;
		if(result==null){
			String urlTemp = this.url;
			urlTemp+=ACTION_INSTALL;
			urlTemp+="dm="+deviceModel+"&";
			urlTemp+="av="+appVersion+"&";
			urlTemp+="ov="+osVersion+"&";
			urlTemp+="ct="+country+"&";
			urlTemp+="op="+op+"&";
			// Removes the trailing '&' left by the last field, e.g. "...&op=X&" becomes
			// "...&op=X".
			urlTemp = urlTemp.substring(0,urlTemp.length()-1);
			Log.d("App", urlTemp);
			http = new BaseHttp(urlTemp);
			result = http.doGet();
		}
		return result;
	}
	
	public String sendAppStart() throws Exception{
		String result = debug.equals("1") ? "" : null;
		if(result==null){
			String urlTemp = this.url;
			urlTemp+=ACTION_START;
			// Removes the '&' that ends "ac=op&".
			urlTemp = urlTemp.substring(0,urlTemp.length()-1);
			Log.d("App", urlTemp);
			http = new BaseHttp(urlTemp);
			result = http.doGet();
		}
		return result;
	}
	
	public String sendAppEnd(String userTime) throws Exception{
		String result = debug.equals("1") ? "" : null;
		if(result==null){
			String urlTemp = this.url;
			urlTemp+=ACTION_END;
			urlTemp+="ut="+userTime+"&";
			urlTemp = urlTemp.substring(0,urlTemp.length()-1);
			Log.d("App", urlTemp);
			http = new BaseHttp(urlTemp);
			result = http.doGet();
		}
		return result;
	}
	
}
