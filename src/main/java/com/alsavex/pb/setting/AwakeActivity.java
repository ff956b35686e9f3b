/*
 * Displays the reminder that DateService stores. It reads "title" and "context" from the "date"
 * preferences; DateService writes these just before setting the alarm that opens this screen
 * through GoAwakeBroadcastReceiver. The texts are filled in from a queued handler message. The
 * acknowledge button shows a toast with the title and closes, while the tomorrow button forwards
 * the launch intent to the TomorryNotify service and closes.
 */
package com.alsavex.pb.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavex.pb.R;

/***********************************************************************************
 * 此类描述的是：提醒界面，显示保存的提醒标题和内容
 ************************************************************************************/
public class AwakeActivity extends Activity {
	//内部变量
	private static final String TAG =  "AwakeActivity";
	//布局变量
	private TextView awake_textView_context = null, awake_textView_title = null;
	private ImageButton awake_btn_Iknow = null, awake_btn_tomorrowAwake = null;
	//类候选变量
	private String title = null,context = null;
	/**
	 * Holds the launching intent so the tomorrow button can retarget and reuse it.
	 */
	Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.awake);
		Log.i(TAG, "onCreate()");
		intent = getIntent();
		SharedPreferences preference = this.getSharedPreferences("date", MODE_PRIVATE); 
		/*控件初始化*/
		awake_textView_title = (TextView) findViewById(R.id.awake_textView_title);
		awake_textView_context = (TextView) findViewById(R.id.awake_textView_context);
		awake_btn_Iknow = (ImageButton) findViewById(R.id.awake_btn_Iknow);
		awake_btn_tomorrowAwake = (ImageButton) findViewById(R.id.awake_btn_tomorrowAwake);
		
		// Zero alpha hides the button backgrounds so only the normal or pressed images appear.
		awake_btn_Iknow.getBackground().setAlpha(0);
		awake_btn_tomorrowAwake.getBackground().setAlpha(0);
		
		// DateService overwrites these two keys for each reminder week, so the screen shows the
		// most recently stored message.
		title = preference.getString("title", null);
		context = preference.getString("context", null);
        
		 // Queued with zero delay, the message is handled after onCreate returns; a value missing
		 // from the preferences arrives here as null and is passed straight to setText.
		 new Handler()
	        {
	        	@Override
	        	public void handleMessage(Message msg) {
	        		switch (msg.what) {
					case 1:
						Log.i(TAG, "handler");
						awake_textView_title.setText(title);
						awake_textView_context.setText(context);
					default:
						break;
					}
	        	};
	        }.sendEmptyMessageDelayed(1, 0);
		/** 我知道了 按钮监听器 */
		awake_btn_Iknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				awake_btn_Iknow.setImageResource(R.drawable.iknowdown);
				Toast.makeText(AwakeActivity.this, getResources().getString(R.string.youReceiveTimely)+" "+title, Toast.LENGTH_SHORT).show();
				AwakeActivity.this.finish();
			}
		});
		/** tomorryNotify按钮 监听器*/
		awake_btn_tomorrowAwake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "awake_btn_tomorrowAwake.onClick");
				awake_btn_tomorrowAwake.setImageResource(R.drawable.notifymetomorrydown);
				// Only the target class changes, so the extras that opened this screen reach the
				// service unchanged.
				intent.setClass(AwakeActivity.this, TomorryNotify.class);
				startService(intent);
				AwakeActivity.this.finish();
				Log.i(TAG, "awake_btn_tomorrowAwake.onClick1");
			}
		});

	}

}
