package com.alsavex.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String pairs in one preferences file. The one-argument form uses the framework's own file,
 * named after the package, not the one named by BaseInfo.appName.
 */
public class SharedPreferencesUtil {

	private SharedPreferences preferences;

	public SharedPreferencesUtil(Context context){
		this(context, context.getPackageName(), Context.MODE_PRIVATE);
	}

	public SharedPreferencesUtil(Context context, String name, int mode){
		preferences = context.getSharedPreferences(name, mode);
	}

	public void add(Map<String, String> map){
		SharedPreferences.Editor editor = preferences.edit();
		for(Map.Entry<String, String> entry : map.entrySet()){
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * The stored string, or null when the key is absent.
	 */
	public String get(String key){
		return preferences.getString(key, null);
	}
}
