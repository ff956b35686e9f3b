/*
 * Runs as a java.util.Timer task: each run asks UpdateUtil whether a remote update exists and
 * saves the answer as an isUpdate flag of "1" or "0", together with the remote version, force
 * value, memo and update URL, into shared preferences through SharedPreferencesUtil.
 */
package com.alsavex.framework.service;

import android.content.Context;

import com.alsavex.framework.util.SharedPreferencesUtil;
import com.alsavex.framework.util.UpdateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class CheckUpdateTask extends TimerTask{
	
	private SharedPreferencesUtil util;

	private Context context;
	
	
	public CheckUpdateTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		checkAppUpdate();
	}
	
	public void checkAppUpdate(){
		try{
			util = new SharedPreferencesUtil(context);
			UpdateUtil updateUtil = new UpdateUtil(context);
			boolean isUpdate = updateUtil.isRemoteUpdate();
			Map<String, String>map = new HashMap<String, String>();
			if(isUpdate){
				map.put("isUpdate", "1");
			}else{
				map.put("isUpdate", "0");
			}
			map.put("version", updateUtil.getRemoteXML().getVersion());
			map.put("force", updateUtil.getRemoteXML().getForce());
			map.put("url",updateUtil.getUPDATE_URL());
			map.put("memo", updateUtil.getRemoteXML().getMemo());
			util.add(map);
		}catch(Exception e){
			// Catching here keeps the exception off the Timer thread, which would otherwise die
			// and cancel every later daily run.
			e.printStackTrace();
		}
	}
}
