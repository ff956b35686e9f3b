package com.alsavex.pb.calendar;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the widgets of one list row, six text fields with six matching Boolean flags, and the
 * row's clicked state; callers read and change the public fields directly.
 */
public class ViewHolder {
	public TextView title;
	public TextView info;
	public LinearLayout linearLayout;
	public ImageButton showInfoButton;//显示对话框的按钮
	
	public String calCheckString="";
	public String calFetusLearnsString="";
	public String calFetusSportString="";
	public String calKneadString="";
	public String calLearnString="";
	public String calSportString="";
	
	public Boolean calCheckState=false;
	public Boolean calFetusLearnState=false;
	public Boolean calFetusSportState=false;
	public Boolean calKneadState=false;
	public Boolean calLearnState=false;
	public Boolean calSportState=false;
	
	public Boolean isOnClick=false;//判断linearlayout是否已被点击，否-view恢复了之前的颜色,是-view要显示被点击的颜色
}
