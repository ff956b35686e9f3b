/*
 * Splash screen that fills in the framework's shared app name, flags and broadcast action names,
 * starts DateService and copies the stored last period date into MencesDate. With no stored year
 * it opens BtnDialog and waits for that dialog's broadcast. Otherwise a worker thread lights one
 * of six images every 500 ms and then finishes the activity. finish() opens ButtonTabActivity
 * unless the back key has cleared flag.
 */
package com.alsavex.pb.loading;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.alsavex.framework.data.BaseInfo;
import com.alsavex.pb.R;
import com.alsavex.pb.data.MencesDate;
import com.alsavex.pb.setting.DateService;

public class LoadingActivity extends Activity {
	private ImageView load01, load02, load03, load04, load05, load06;
	private BroadcastXMLReceiver receiver = null;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//初始化共同变量
		BaseInfo.appName = "pb";
		BaseInfo.debug = "0";
		BaseInfo.appKey = "2";
		
		// ButtonTabActivity sends its install, start and end broadcasts with these action names,
		// so they must be set before that screen starts.
		com.alsavex.framework.activity.Activity.APP_START = "com.alsavex.pb.APP_START";
		com.alsavex.framework.activity.Activity.APP_END = "com.alsavex.pb.APP_END";
		com.alsavex.framework.activity.Activity.APP_INSTALL = "com.alsavex.pb.APP_INSTALL";
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.loading);
        
		load01 = (ImageView) findViewById(R.id.load01);// 假载入图形1
		load02 = (ImageView) findViewById(R.id.load02);// 假载入图形2
		load03 = (ImageView) findViewById(R.id.load03);// 假载入图形3
		load04 = (ImageView) findViewById(R.id.load04);// 假载入图形4
		load05 = (ImageView) findViewById(R.id.load05);// 假载入图形5
		load06 = (ImageView) findViewById(R.id.load06);// 假载入图形6
		
		//调用service
        startService(new Intent(this, DateService.class));
        
		//绑定Broadcast
		// Must match the action sent by BtnDialog.sendMsg.
		IntentFilter filter = new IntentFilter("com.alsavex.loading.BtnDialog");
		receiver = new BroadcastXMLReceiver();
		registerReceiver(receiver, filter);
		
		getDate();
		
	}
	
	public void getDate(){		    
	    SharedPreferences sPreferences=getSharedPreferences("edd",MODE_PRIVATE);
        int yearStart=sPreferences.getInt("year", 0);
    	int monthStart=sPreferences.getInt("month", 0);
    	int dayStart=sPreferences.getInt("day", 0);
    	
    	MencesDate.year=yearStart;
    	MencesDate.month=monthStart;
    	MencesDate.day=dayStart;
	    
		// getInt returns 0 when no year was ever saved; this is the first-run case, which opens
		// the date dialog.
		if(yearStart==0){
			BtnDialog dialog = new BtnDialog(this,R.style.dialog);
			dialog.show();
		}
		else{
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Six ticks of 500 ms each, so the main screen opens about 3 seconds after
					// this point.
					for (int i = 0; i < 6; i++) {
						try {
							Thread.sleep(500);
							Message m = new Message();
							// what carries the tick index 0–5, which handleMessage maps to load01
							// through load06.
							m.what = i;
							myMessageHandler.sendMessage(m);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					finish();
				}
			}).start();
		}
	}
	
	@Override
	protected void onDestroy() {

		// Pairs with the registration in onCreate; the receiver stays active until this activity
		// is destroyed.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void finish() {

		// flag is true unless the back key was pressed, so both the BtnDialog broadcasts and the
		// worker thread lead to the main screen.
		if (flag) {
			startActivity(new Intent(LoadingActivity.this,
					ButtonTabActivity.class));
		}

		super.finish();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may change the images.
	 */
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				load01.setBackgroundResource(R.drawable.loading02);
				break;
			case 1:
				load02.setBackgroundResource(R.drawable.loading02);
				break;
			case 2:
				load03.setBackgroundResource(R.drawable.loading02);
				break;
			case 3:
				load04.setBackgroundResource(R.drawable.loading02);
				break;
			case 4:
				load05.setBackgroundResource(R.drawable.loading02);
				break;
			case 5:
				load06.setBackgroundResource(R.drawable.loading02);
				break;
			}
			// 中断当前线程
			Thread.currentThread().interrupt();
			// 调用父类的方法
			super.handleMessage(msg);

		}
	};

	// 返回键：退出且不进入主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing flag first makes finish skip starting ButtonTabActivity.
			flag = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class BroadcastXMLReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String receiveMessage = intent.getStringExtra("msg");
			
			// Both success and cancel finish the activity, and since flag is still true the main
			// screen opens either way.
			if (receiveMessage.equals("success")) {
				finish();
			}else if (receiveMessage.equals("cancel")) {
				finish();
			}
			
		}

	}
}
