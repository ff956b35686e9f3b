/*
 * Hosts four tab screens inside one window. Each bottom button starts its child activity through
 * the LocalActivityManager under a fixed id ("1" calendar, "2" information, "3" tools, "4"
 * setting) and puts that activity's decor view in contentViewLayout as its only child. The pressed
 * button gets btn_background02 and the other three get btn_background01. On creation the activity
 * also sends the framework's install and start broadcasts and scales the buttons to the screen
 * width. Leaving goes through a confirmation dialog, reached from the back key or the quit menu
 * item, and only its confirm button broadcasts APP_END and finishes.
 */
package com.alsavex.pb.loading;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alsavex.framework.activity.Activity;
import com.alsavex.framework.data.BaseInfo;
import com.alsavex.framework.util.SharedPreferencesUtil;
import com.alsavex.pb.R;
import com.alsavex.pb.calendar.CalendarActivity;
import com.alsavex.pb.information.Information;
import com.alsavex.pb.setting.Setting;
import com.alsavex.pb.tools.ToolsActivity;

import java.io.IOException;
import java.io.InputStream;

public class ButtonTabActivity extends ActivityGroup  {
	private LocalActivityManager activityManager;
	private ImageButton calendar;//日历
	private ImageButton information;//资料
	private ImageButton tools;//生活小工具
	private ImageButton setting;//设定
	private View calendarView,informationView,toolsView,settingView;
	private LinearLayout contentViewLayout;
	/**
	 * Screen width divided by 320, set by getResolution; it stays 0 until then.
	 */
	private double multiple;//像素倍数
	private SharedPreferencesUtil util = null;
	
	private Context context = this;
	
	/**
	 * The menu ids follow one another from Menu.FIRST and are matched in onOptionsItemSelected.
	 */
	protected static final int MENU_UPDATE = Menu.FIRST;
	protected static final int MENU_ABOUT = Menu.FIRST + 1;
	protected static final int MENU_QUIT = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager=getLocalActivityManager();
	    // Window features must be requested before setContentView, or the framework throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottomtab);
		contentViewLayout=(LinearLayout)findViewById(R.id.contentViewLayout);
		// Must run before setWidthIB, which multiplies by multiple and would otherwise set every
		// minimum width to 0.
		getResolution();//获得宽度
		
		calendar=(ImageButton)findViewById(R.id.calendar);
		information=(ImageButton)findViewById(R.id.information);
		tools=(ImageButton)findViewById(R.id.tools);
		setting=(ImageButton)findViewById(R.id.setting);
		
		setWidthIB();
		
		// The calendar tab is shown at start without a click, under the same id "1" its button
		// uses later.
		calendarView=activityManager.startActivity("1", new Intent(ButtonTabActivity.this,CalendarActivity.class)).getDecorView();
		calendar.setBackgroundResource(R.drawable.btn_background02);
		contentViewLayout.addView(calendarView);
		
		util = new SharedPreferencesUtil(this, BaseInfo.appName, Context.MODE_PRIVATE);
		
		// A null or empty isInstall value triggers the install broadcast; APP_START follows on
		// every creation.
		String appCode = util.get("isInstall");
		if (appCode == null || appCode.equals("")) {
			sendBroadcast(new Intent(Activity.APP_INSTALL));
		}

		sendBroadcast(new Intent(Activity.APP_START));
				
		calendar.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Calendar and tools clear every hosted activity before starting their own, so
				// those screens are built anew on each click; information and setting skip this
				// step.
				activityManager.removeAllActivities();
				contentViewLayout.removeAllViews();//移除全部界面
				calendarView=activityManager.startActivity("1", new Intent(ButtonTabActivity.this,CalendarActivity.class)).getDecorView();//获得第一个Activity的View
				calendar.setBackgroundResource(R.drawable.btn_background02);
				setting.setBackgroundResource(R.drawable.btn_background01);
			    information.setBackgroundResource(R.drawable.btn_background01);
		        tools.setBackgroundResource(R.drawable.btn_background01);
		        contentViewLayout.addView(calendarView);//将View加到ViewGroup（Activity）中
			}
		});	
		
		information.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contentViewLayout.removeAllViews();
				informationView=activityManager.startActivity("2", new Intent(ButtonTabActivity.this,Information.class)).getDecorView();
				information.setBackgroundResource(R.drawable.btn_background02);
				setting.setBackgroundResource(R.drawable.btn_background01);
		        calendar.setBackgroundResource(R.drawable.btn_background01);
			    tools.setBackgroundResource(R.drawable.btn_background01);
				contentViewLayout.addView(informationView);
			}
		});
		
		tools.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contentViewLayout.removeAllViews();
				activityManager.removeAllActivities();
				toolsView=activityManager.startActivity("3",new Intent(ButtonTabActivity.this,ToolsActivity.class)).getDecorView();
				tools.setBackgroundResource(R.drawable.btn_background02);
				setting.setBackgroundResource(R.drawable.btn_background01);
		        calendar.setBackgroundResource(R.drawable.btn_background01);
			    information.setBackgroundResource(R.drawable.btn_background01);
				contentViewLayout.addView(toolsView);
			}
		});
		
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contentViewLayout.removeAllViews();
				settingView=activityManager.startActivity("4", new Intent(ButtonTabActivity.this,Setting.class)).getDecorView();
				setting.setBackgroundResource(R.drawable.btn_background02);
				calendar.setBackgroundResource(R.drawable.btn_background01);
		        information.setBackgroundResource(R.drawable.btn_background01);
			    tools.setBackgroundResource(R.drawable.btn_background01);
			    contentViewLayout.addView(settingView);
			}
		});
	}

	/*
     * Getting the resolution.
     * */
	public void getResolution(){
    	WindowManager windowManager=getWindowManager();
    	Display display=windowManager.getDefaultDisplay();
    	int width=display.getWidth();
    	// Dividing by 320.0 keeps the fraction: a 480-pixel width gives 1.5, where integer
    	// division would give 1.
    	multiple=width/320.0;
    }
	
	/*
	 * Set the width of ImageButton.
	 * */
	public void setWidthIB(){
		// Four buttons at 80 units fill the 320-unit base width, so each gets a quarter of the
		// screen: 80 × 1.5 = 120 pixels on a 480-pixel screen, truncated by the int cast.
		calendar.setMinimumWidth((int)(80*multiple));
		information.setMinimumWidth((int)(80*multiple));
		tools.setMinimumWidth((int)(80*multiple));
		setting.setMinimumWidth((int)(80*multiple));
	}
		/*
	    * 监听返回键
	    * */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // APP_END is broadcast only when the user confirms the quit.
	        if (keyCode == KeyEvent.KEYCODE_BACK){
	        	 // Returns false for every key and never calls super, so the activity's own
	        	 // default key handling is skipped here.
	        	 quit();
	        }
	           
	        return false;
	    }
	 
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			menu.add(0, MENU_UPDATE, 0, R.string.update).setIcon(R.drawable.update);
			menu.add(0, MENU_ABOUT, 0, R.string.about).setIcon(R.drawable.about);
			menu.add(0, MENU_QUIT, 0, R.string.quit).setIcon(R.drawable.quit);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			super.onOptionsItemSelected(item);
			
			switch (item.getItemId()) {
			case MENU_UPDATE:
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://update.example"));
				startActivity(intent);
				break;
			case MENU_ABOUT:
				// The about text is the app_about string followed by the raw about resource
				// decoded as GBK, then rendered as HTML.
				String info = context.getResources().getString(R.string.app_about);
				try {
					InputStream inputStream = context.getResources().openRawResource(R.raw.about);
					// The buffer is sized from available(), and the loop reads until the stream
					// reports -1.
					byte[] reader = new byte[inputStream.available()];
					while (inputStream.read(reader) != -1) {

					}
					inputStream.close();
					info += new String(reader, "GBK");
				} catch (IOException e) {
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage(Html.fromHtml(info))
						.setPositiveButton(R.string.back,
								new DialogInterface.OnClickListener() {
									// Empty listener: the AlertDialog dismisses itself when the
									// button is pressed.
									public void onClick(DialogInterface dialoginterface,
											int i) {
									}
								}).show();
				break;
			case MENU_QUIT:
				quit();
				break;
			default:
				break;
			}
			// Returns true for every item, including ids not in the menu.
			return true;
		}
		
		/**
		 * Only the confirm button reports the end and finishes the activity; cancel leaves everything
		 * unchanged.
		 */
		private void quit() {
			new AlertDialog.Builder(this)
					.setTitle(R.string.quit)
					.setMessage(R.string.quit_confirm)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Log.d("App", Activity.APP_END);
									// APP_END is broadcast before finish, while the activity is
									// still alive.
									sendBroadcast(new Intent(Activity.APP_END));
									ButtonTabActivity.this.finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									/* User clicked Cancel */
								}
							}).show();
		}
}
