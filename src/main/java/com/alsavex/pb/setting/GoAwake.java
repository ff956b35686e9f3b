/*
 * Turns any broadcast it receives into a launch of the Awake screen in a new task, carrying the
 * received intent's extras along.
 */
package com.alsavex.pb.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GoAwake extends BroadcastReceiver {
	private static final String TAG =  "GoAwakeBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive()");
		
		intent.setClass(context, Awake.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
