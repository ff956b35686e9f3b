/*
 * Predicts a child's adult height from the parents' heights in whole numbers and shows it in a
 * dialog. The radio group sets baby_sex, and the button applies (father + mother ± 13) / 2, adding
 * 13 for a boy and subtracting 13 for a girl.
 */
package com.alsavex.pb.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.alsavex.pb.R;

// 身高计算
public class HeightActivity extends Activity {
	/**
	 * 0 means boy and 1 means girl. It stays 0 until the girl button is checked.
	 */
	public int baby_sex = 0;
	public Context context;
	public RadioGroup sex;
	public RadioButton sex_f, sex_m;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口样式：无标题
		setContentView(R.layout.height);
		sex = (RadioGroup) this.findViewById(R.id.baby_sex);
		sex_m = (RadioButton) this.findViewById(R.id.sex_m);
		sex_f = (RadioButton) this.findViewById(R.id.sex_f);
		sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == sex_m.getId()) {
					baby_sex = 0;
				} else if (checkedId == sex_f.getId()) {
					baby_sex = 1;
				}
			}
		});
		Button go = (Button) this.findViewById(R.id.height_go);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText height_father = (EditText) HeightActivity.this.findViewById(R.id.height_father);
				EditText height_mother = (EditText) HeightActivity.this.findViewById(R.id.height_mother);
				String father_height = height_father.getText().toString();
				String mother_height = height_mother.getText().toString();
				// If either field is empty, only a hint toast is shown and no result is computed.
				if (father_height.length() < 1 || mother_height.length() < 1)
					Toast.makeText(context, R.string.height_input_tips, Toast.LENGTH_LONG).show();
				else {
					int fh = Integer.valueOf(father_height);
					int mh = Integer.valueOf(mother_height);
					int baby_height;
					if (baby_sex == 0) {
						// Integer division truncates; for example, 175 and 161 give (175 + 161 +
						// 13) / 2 = 349 / 2 = 174.
						baby_height = (fh + mh + 13) / 2;
					} else {
						// For a girl, the same parents give (175 + 161 − 13) / 2 = 323 / 2 = 161.
						baby_height = (fh + mh - 13) / 2;
					}
					new AlertDialog.Builder(HeightActivity.this).setTitle(R.string.height_app).setMessage(
							context.getResources().getString(R.string.height_result) + baby_height
									+ context.getResources().getString(R.string.height_unit)).setPositiveButton(
							R.string.back, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
