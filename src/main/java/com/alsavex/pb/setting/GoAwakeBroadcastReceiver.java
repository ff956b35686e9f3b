/*
 * Receives the alarm broadcast that DateService.alarmRun schedules and opens AwakeActivity with
 * the same intent, retargeted.
 */
package com.alsavex.pb.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/***********************************************************************************
 * 此类描述的是：闹铃广播接收器，启动提醒界面
 ************************************************************************************/
public class GoAwakeBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG =  "GoAwakeBroadcastReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive()");
		intent.setClass(context, AwakeActivity.class);
		// Starting an activity from a receiver's Context, which is not an Activity, requires
		// FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags the broadcast carried.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
