/*
 * Background service that sends app-usage reports and schedules update checks. onCreate starts a
 * Timer for CheckUpdateTask and registers three receivers for the ViewActivity install, start and
 * end actions; onDestroy unregisters them and cancels the timer. Each receiver starts a worker
 * thread that builds the one shared StatisticStore through initStore if needed and sends one
 * event. The threads share startTime and isAppStart, and a "retry" flag in preferences carries a
 * failed install report forward to the next start report.
 */
package com.alsavex.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.alsavex.framework.activity.ViewActivity;
import com.alsavex.framework.data.BaseInfo;
import com.alsavex.framework.data.store.StatisticStore;
import com.alsavex.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class Service extends android.app.Service {

	/**
	 * The same binder is returned to every client, and its getService hands back this service
	 * instance.
	 */
	private QKStatisticBinder mBinder = new QKStatisticBinder();
	private Timer checkUpdateTimer;
	/**
	 * Zero until sendAppStart reaches its send step; sendAppEnd sends no end report while it stays
	 * zero.
	 */
	private long startTime;
	private StatisticStore store;
	public boolean isAppStart;
	protected String simCode;
	
	protected SharedPreferencesUtil util;
	 //定义一个内部类继承Binder  
    public class QKStatisticBinder extends Binder{  
        //返回本地Service的实例对象  
        Service getService(){  
            return Service.this;  
        }  
    }

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		try{
			simCode = BaseInfo.getSimCode(this);
			util = new SharedPreferencesUtil(this);
			// The task runs on this Timer's own thread, first at once and then every 1000*60*60*24
			// = 86,400,000 ms, one day, a product that still fits in an int.
			checkUpdateTimer = new Timer();
// First parameter defines the delay
// Second parameter defines the period
			checkUpdateTimer.schedule(new CheckUpdateTask(this),0,1000*60*60*24);
			registerReceiver(appInstallReceiver,new IntentFilter(ViewActivity.APP_INSTALL));
			registerReceiver(appStartReceiver,new IntentFilter(ViewActivity.APP_START));
			registerReceiver(appEndReceiver,new IntentFilter(ViewActivity.APP_END));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy(){
		unregisterReceiver(appInstallReceiver);
		unregisterReceiver(appStartReceiver);
		unregisterReceiver(appEndReceiver);
		checkUpdateTimer.cancel();
		super.onDestroy();
	}
	
	
	/**
	 * Each receiver logs every intent it gets and re-checks the action before starting its report.
	 */
	private BroadcastReceiver appStartReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	Log.d("Receiver",intent.getAction());
		     if(intent.getAction().equals(ViewActivity.APP_START)){
		       sendAppStart();
		     }
		} 
        };
        
    private BroadcastReceiver appEndReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		       Log.d("Receiver",intent.getAction());
		     if(intent.getAction().equals(ViewActivity.APP_END)){
			       sendAppEnd();
			     }
		} 
        };   
    
    private BroadcastReceiver appInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.d("Receiver",intent.getAction());
	      if(intent.getAction().equals(ViewActivity.APP_INSTALL)){
	        sendAppInstall();
	      }
	} 
     }; 
	
	/**
	 * Creates the store on first use only. It is called from each worker thread before any send,
	 * so it is synchronized.
	 */
	public synchronized void initStore()throws Exception{
		if(store==null)
			store = new StatisticStore(this,
					BaseInfo.appKey,
					BaseInfo.getAppVersion(this),
					BaseInfo.debug);
	}
	
	
	public void sendAppStart(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					initStore();
					// "1" is written by sendAppInstall when its report failed. It is resent here
					// and cleared to "0" once that succeeds; a failed resend still lets the start
					// report go.
					String retry = util.get("retry");
					if(retry!=null){
						if(retry.equals("1")){
							try{
								store.sendAppInstall();
								onSendAppInstall();
								Map<String, String>retryFlag = new HashMap<String, String>();
								retryFlag.put("retry", "0");
								util.add(retryFlag);
							}catch(Exception e){}
						}
					}
					// The clock is set before the send, so a later end report measures from here
					// even if this send throws.
					startTime = System.currentTimeMillis();
					store.sendAppStart();
					isAppStart = true;
					onSendAppStart();
				}catch(Exception e){
					
				}
			}
		}).start();
	}
	
	/**
	 * Empty hook run on the worker thread after a start report succeeds; subclasses can override
	 * it.
	 */
	public void onSendAppStart(){
		
	}
	
	public void sendAppEnd(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					initStore();
					// This flag is written on every end broadcast, before the startTime check, so
					// it is set even when no end report goes out.
					Map<String, String>isFirstMap = new HashMap<String, String>();
					isFirstMap.put("isFirstToMain", "1");
					util.add(isFirstMap);
					if(startTime!=0){
						// Elapsed whole seconds, truncated: a start 125,400 ms earlier gives
						// "125".
						String userTime = ((System.currentTimeMillis() - startTime)/1000)+"";
						store.sendAppEnd(userTime);
						isAppStart = false;
						onSendAppEnd();
					}
				}catch(Exception e){
					
				}
			}
		}).start();
	}
	
	public void onSendAppEnd(){
		
	}
	
	public void sendAppInstall(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					initStore();
					store.sendAppInstall();
					onSendAppInstall();
				}catch(Exception e){
					// A failed report is recorded in preferences rather than retried on this
					// thread; an error while saving that flag is dropped.
					try{
						Map<String, String>retry = new HashMap<String, String>();
						retry.put("retry", "1");
						util.add(retry);
					}catch(Exception ee){}
				}
			}
		}).start();
	}
	
	public void onSendAppInstall(){
		// Called from both the install report and the start report's resend, on the worker thread;
		// it writes to a separate preferences file named by BaseInfo.appName, not the one util
		// uses.
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(this,BaseInfo.appName,MODE_PRIVATE);
		Map<String, String>map = new HashMap<String, String>();
		map.put("isInstall", "1");
		spUtil.add(map);
		Log.d("App", spUtil.get("isInstall"));
	}
}
