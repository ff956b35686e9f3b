/*
 * Builds a two-column grid with one icon-and-title cell per tool and starts the tapped tool's
 * activity. The arrays TOOLS, ICONS and TITLES are read by the same index, so grid position i
 * pairs icon i and title i with the activity class TOOLS[i]; the click handler relies on the
 * adapter's positions keeping that order.
 */
package com.alsavex.pb.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.alsavex.pb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活小工具：one grid item for each tool of this package; a tap opens it.
 */
public class ToolsActivity extends Activity {
	/**
	 * The three arrays run in parallel: a new tool needs an entry at the same index in ICONS and
	 * TITLES, because the loop runs to TOOLS.length and indexes the other two with it, so a
	 * shorter array would throw.
	 */
	private static final Class<?>[] TOOLS = { EddActivity.class, BloodActivity.class, HeightActivity.class,
			ZhidaoActivity.class };
	private static final int[] ICONS = { R.drawable.edd, R.drawable.blood, R.drawable.height, R.drawable.zhidao };
	private static final int[] TITLES = { R.string.edd_app, R.string.blood_app, R.string.height_app,
			R.string.zhidao_app };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView below, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < TOOLS.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", ICONS[i]);
			map.put("title", getString(TITLES[i]));
			items.add(map);
		}
		GridView gridView = new GridView(this);
		gridView.setNumColumns(2);
		gridView.setAdapter(new SimpleAdapter(this, items, R.layout.grid_item, new String[] { "image", "title" },
				new int[] { R.id.imageView, R.id.imageTitle }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(ToolsActivity.this, TOOLS[position]));
			}
		});
		setContentView(gridView);
	}
}
