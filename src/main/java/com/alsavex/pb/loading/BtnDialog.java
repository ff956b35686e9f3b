/*
 * Dialog that asks for the last period date with a DatePicker and shows the previously stored date
 * above it. Confirming a date no later than today saves it to the "edd" preferences and to
 * MencesDate, then closes the dialog; a later date only shows a toast. The buttons and the back
 * key report through a broadcast whose "msg" extra LoadingActivity's receiver acts on.
 */
package com.alsavex.pb.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavex.pb.R;
import com.alsavex.pb.data.MencesDate;
import com.alsavex.pb.util.FormatDate;

import java.util.Date;

public class BtnDialog extends Dialog {
	private Context mContext = null;
	private ImageButton go;
	private ImageButton cancel;
	private View view;
	private TextView le01;
	private  SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	private final LayoutInflater mInflater;
	private DatePicker mdate;
	public BtnDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		view = mInflater.inflate(R.layout.btndialog, null);
		go = (ImageButton) view.findViewById(R.id.dialog_edd_go);
		cancel=(ImageButton)view.findViewById(R.id.dialog_edd_cancel);
		// Alpha 0 hides the button's background, so only the image resource shows.
		go.getBackground().setAlpha(0);
		go.setImageResource(R.drawable.confirmdown);
		cancel.getBackground().setAlpha(0);
		cancel.setImageResource(R.drawable.canceldown);
		le01=(TextView)view.findViewById(R.id.le01);
		mdate=(DatePicker)view.findViewById(R.id.dialog_mdate);
		setContentView(view);
		
		showOldMencesDate();
		
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast is sent before the date is checked, so it also goes out when the
				// toast rejects the date.
				sendMsg("success");
				int year=mdate.getYear();
		    	// DatePicker months run 0–11; adding 1 stores the 1–12 form that CalendarTools
		    	// builds its date strings from.
		    	int month=mdate.getMonth()+1;
		    	int day=mdate.getDayOfMonth();
		    	
		    	//日期在现在之后则只提示，不保存
		    	Date date=new Date();
		    	String now=FormatDate.formateStrFromDate(date);
		    	// The fields are cut at fixed positions 0–4, 5–7 and 8–10, so they rely on a
		    	// yyyy-MM-dd layout.
		    	int nowY=Integer.valueOf(now.substring(0,4));//年
		    	int nowM=Integer.valueOf(now.substring(5, 7));//月
		    	int nowD=Integer.valueOf(now.substring(8, 10));//日
		    	
		    	// Compares year, then month, then day. With today at month 5 day 19 of the current
		    	// year, day 20 of month 5 stays false and day 19 itself is accepted.
		    	Boolean isLegal=false;//是否合法
		    	if (year<nowY) {
		    		isLegal=true;
				}else if (year==nowY) {
					if (month<nowM) {
						isLegal=true;
					}else if (month==nowM) {
						if (day<=nowD) {
							isLegal=true;
						}
					}
				}
		    	
		    	//现在之后的日期只显示提示
		    	if (isLegal==false) {
					Toast.makeText(mContext, mContext.getResources().getText(R.string.date_remind),Toast.LENGTH_SHORT).show();
				}else {
		    	MencesDate.year=year;
		    	MencesDate.month=month;
		    	MencesDate.day=day;
		    	
		    	sPreferences=mContext.getSharedPreferences("edd",Context.MODE_PRIVATE);
			    editor = sPreferences.edit();
			    // The keys year, month and day in the "edd" file are the ones LoadingActivity and
			    // CalendarTools read back.
			    editor.putInt("year",year);
			    editor.putInt("month",month);
			    editor.putInt("day",day);
			    editor.commit();                     
		    	
		    	MencesDate.year=year;
		    	MencesDate.month=month;
		    	MencesDate.day=day;
		    	cancel();		    	
		    	
		    }
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancel();
				// Cancel also reports success, so the loading screen still finishes and opens the
				// main screen.
				sendMsg("success");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Only the back key sends cancel; LoadingActivity finishes on it just as it does on
			// success.
			sendMsg("cancel");
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void sendMsg(String msg) {
		Intent intent = new Intent("com.alsavex.loading.BtnDialog");
		intent.putExtra("msg", msg);
		mContext.sendBroadcast(intent);
	}
 
	 public void showOldMencesDate(){
	    	// Shows 0-0-0 when no date has been stored yet.
	    	le01.setText(getContext().getResources().getString(R.string.edd_old_date)+MencesDate.year+"-"+MencesDate.month+"-"+MencesDate.day);
	    }
}
