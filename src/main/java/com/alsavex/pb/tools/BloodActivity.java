/*
 * Blood-type calculator: two spinners pick the parents' ABO types, and the button shows a dialog
 * listing the types their child can or cannot have. The selected positions index a parallel code
 * array, and a fixed table of if-statements turns the pair of codes into the message.
 */
package com.alsavex.pb.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.alsavex.pb.R;

// 血型计算
public class BloodActivity extends Activity {
	/**
	 * Labels shown in the spinners; mBloodType must keep the same order, since both arrays are
	 * indexed by the same position.
	 */
	private static final String[] mBlood = { "A型", "B型", "O型", "AB型" };
	private static final String[] mBloodType = { "A", "B", "O", "AB" };
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口样式：无标题
		setContentView(R.layout.blood);
		Spinner blood = (Spinner) this.findViewById(R.id.blood_type);
		Spinner blood1 = (Spinner) this.findViewById(R.id.blood_type1);
		ArrayAdapter<String> bloodAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mBlood);
		bloodAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		blood.setAdapter(bloodAdapter);
		// Both spinners share one adapter, so both offer the same four entries.
		blood1.setAdapter(bloodAdapter);
		// 计算问题逻辑部分
		Button go = (Button) this.findViewById(R.id.blood_go);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Spinner blood = (Spinner) BloodActivity.this
						.findViewById(R.id.blood_type);
				// For an ArrayAdapter the item id equals the position, 0 to 3, which indexes
				// mBloodType directly.
				int blood_type = (int) blood.getSelectedItemId();
				String b1 = mBloodType[blood_type];
				Spinner blood1 = (Spinner) BloodActivity.this
						.findViewById(R.id.blood_type1);
				int blood_type1 = (int) blood1.getSelectedItemId();
				String b2 = mBloodType[blood_type1];
				String result = "";
				// == works here only because b1 and b2 are elements of the literal array, and
				// equal string literals are interned to the same object. Rebuilding the codes at
				// runtime would break every match.
				if (b1 == "A" && b2 == "B")
					result = "A 型、B 型、AB 型、O 型";
				if (b1 == "B" && b2 == "A")
					result = "A 型、B 型、AB 型、O 型";
				if (b1 == "A" && b2 == "A")
					result = "A 型或 O 型，不可能为 B 型 和 AB 型";
				if (b1 == "A" && b2 == "O")
					result = "A 型或 O 型，不可能为 B 型 和 AB 型";
				if (b1 == "O" && b2 == "A")
					result = "A 型或 O 型，不可能为 B 型 和 AB 型";
				if (b1 == "A" && b2 == "AB")
					result = "A 型 、B型 及 AB型之一，不可能为 O 型";
				if (b1 == "AB" && b2 == "A")
					result = "A 型 、B型 及 AB型之一，不可能为 O 型";
				if (b1 == "B" && b2 == "B")
					result = "B 型或 O 型，不可能为 A 型 和 AB 型";
				if (b1 == "B" && b2 == "O")
					result = "B 型或 O 型，不可能为 A 型 和 AB 型";
				if (b1 == "O" && b2 == "B")
					result = "B 型或 O 型，不可能为 A 型 和 AB 型";
				if (b1 == "B" && b2 == "AB")
					result = "A 型 、B型 及 AB型之一，不可能为 O 型";
				if (b1 == "AB" && b2 == "B")
					result = "A 型 、B型 及 AB型之一，不可能为 O 型";
				// The sixteen ifs cover all 4 × 4 ordered pairs, with mirrored pairs such as A/O
				// and O/A giving the same text, so result is never left empty.
				if (b1 == "O" && b2 == "O")
					result = "O 型，不可能为 A 型、B 型和 AB 型";
				if (b1 == "O" && b2 == "AB")
					result = "A 型或 B 型，不可能为 O 型 和 AB 型";
				if (b1 == "AB" && b2 == "O")
					result = "A 型或 B 型，不可能为 O 型 和 AB 型";
				if (b1 == "AB" && b2 == "AB")
					result = "A 型 、B型 及 AB型之一，不可能为 O 型";
				new AlertDialog.Builder(BloodActivity.this).setTitle(
						R.string.blood_app).setMessage(
						context.getResources().getString(R.string.blood_result)
								+ result).setPositiveButton(R.string.back,
						new DialogInterface.OnClickListener() {
							// Empty handler: the positive button just closes the dialog.
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
