/*
 * Builds a screen entirely in code as a vertical stack: an image-backed top bar with a back
 * button, a centered title and a second button, a main area taking the leftover height, and a
 * bottom bar. onCreate picks an asset folder from screen density, loads four images from it into
 * fields, then builds the views that read those fields, so that order must hold. Subclasses fill
 * mainView and bottomBarView once they exist and supply onBack, which the left button calls. The
 * hide and title methods need the views already built.
 */
package com.alsavex.framework.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.framework.activity.holder.TopBarViewHolder;

import java.io.InputStream;

public abstract class ViewActivity extends Activity{
	/**
	 * These view fields are assigned by the create methods during initView and stay null if that
	 * step never ran.
	 */
	protected RelativeLayout topBarView = null;           
	protected RelativeLayout bottomBarView = null;
	protected LinearLayout mainView = null;
	/**
	 * Density folder prefix from getDrawableUrl, put before every asset name; it may be empty.
	 */
	protected String screenResUrl;

	protected TopBarViewHolder topBarViewHolder = null;
	private final String topBarBg = "top_bar_bg.jpg";
	private final String topLeftButton = "top_left_button.png";
	private final String topRightButton = "top_right_button.png";
	private final String bottomBarBg = "bottom_bar_bg.jpg";
	private Drawable topBarBgDrawable;
	private Drawable topLeftButtonDrawable;
	private Drawable topRightButtonDrawable;
	private Drawable bottomBarBgDrawable;
	protected AssetManager assetManager;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing asset is only printed and leaves its bar without that image; the screen is
		// still built.
		try {
			assetManager = this.getResources().getAssets();
			// Must be set before initDrawable, whose asset paths all start with this prefix.
			screenResUrl = getDrawableUrl();
			try {
				initDrawable();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the image loads, so the bars pick up whatever drawables were set,
			// including none.
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
	}

	public void initDrawable() throws Exception {
		// An exception here also skips the loads below it, so those drawables stay null and their
		// views get no background image.
		topBarBgDrawable = createFromAsset(topBarBg);
		topLeftButtonDrawable = createFromAsset(topLeftButton);
		topRightButtonDrawable = createFromAsset(topRightButton);
		bottomBarBgDrawable = createFromAsset(bottomBarBg);
	}

	/**
	 * Decodes one image of the density folder and closes its stream.
	 */
	private Drawable createFromAsset(String name) throws Exception {
		// The path is the density folder plus file name, e.g. "large/" + "top_bar_bg.jpg";
		// AssetManager.open throws IOException when no such asset exists.
		InputStream in = assetManager.open(screenResUrl+ name);
		Drawable drawable = Drawable.createFromStream(in, name);
		in.close();
		return drawable;
	}

	public void initView() throws Exception {
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);                     
		screen.addView(createTopBarView(), LayoutParams.FILL_PARENT,      
				LayoutParams.WRAP_CONTENT);                          

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(     
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);     
		// Weight 1 gives the main view all the height the two wrap-content bars leave, which keeps
		// the bottom bar at the screen's bottom.
		lp.weight = 1;   
		
		screen.addView(createMainView(), lp);                               

		screen.addView(createBottomBarView(), LayoutParams.FILL_PARENT,   
				LayoutParams.WRAP_CONTENT);   

		this.setContentView(screen, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		
	}
	/**
	 * title bar
	 * @return
	 * @throws Exception 
	 */
	public View createTopBarView() throws Exception {
		topBarView = new RelativeLayout(this);
		topBarView.setBackgroundDrawable(topBarBgDrawable);
      
		topBarViewHolder = new TopBarViewHolder();
		//左侧按钮
		topBarViewHolder.leftButton = new Button(this);
		topBarViewHolder.leftButton.setBackgroundDrawable(topLeftButtonDrawable);
		topBarViewHolder.leftButton.setGravity(Gravity.CENTER);
		topBarViewHolder.leftButton.setTextColor(Color.WHITE);
		topBarViewHolder.leftButton.setTextSize(17);
		topBarViewHolder.leftButton.setText("返回");
		// Tapping the left button leads to the same onBack that the hardware back key calls.
		topBarViewHolder.leftButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				onBack();
			}
		});                           
		RelativeLayout.LayoutParams lp_left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
		lp_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_left.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_left.leftMargin = dipToPx(5);
		topBarView.addView(topBarViewHolder.leftButton, lp_left);

		//中间文字
		topBarViewHolder.centerView = new TextView(this);
		topBarViewHolder.centerView.setGravity(Gravity.CENTER);
		topBarViewHolder.centerView.setTextColor(Color.WHITE);
		topBarViewHolder.centerView.setTextSize(22);
		topBarViewHolder.centerView.setText("示例科技");
		RelativeLayout.LayoutParams lp_center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
		lp_center.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		topBarView.addView(topBarViewHolder.centerView,lp_center);

		// No click listener is attached here; the button stays reachable through the protected
		// topBarViewHolder.
		topBarViewHolder.rightButton = new Button(this);
		topBarViewHolder.rightButton.setBackgroundDrawable(topRightButtonDrawable);
		topBarViewHolder.rightButton.setGravity(Gravity.CENTER);
		topBarViewHolder.rightButton.setTextColor(Color.WHITE);
		topBarViewHolder.rightButton.setTextSize(17);
		topBarViewHolder.rightButton.setText("设置");                               
		RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
		lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp_right.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_right.rightMargin = dipToPx(10);
		topBarView.addView(topBarViewHolder.rightButton, lp_right);

		return topBarView;
	}

	/**
	 * bottom bar
	 * @return
	 */
	public RelativeLayout createBottomBarView(){
		bottomBarView = new RelativeLayout(this);
		bottomBarView.setBackgroundDrawable(bottomBarBgDrawable);
		bottomBarView.setGravity(Gravity.CENTER);
		return bottomBarView;
	}

	/**
	 * center
	 * @return
	 */
	public LinearLayout createMainView(){
		mainView = new LinearLayout(this);
		mainView.setOrientation(LinearLayout.VERTICAL);
		return mainView;
	}

	public String getDrawableUrl(){
		DisplayMetrics dm = getDisplayMetrics();
		// Only three densities map to folders: 160 dpi gives "normal/", 240 gives "large/", 120
		// gives "small/"; any other, e.g. 320, gives "", so images are read from the asset root.
		return dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT ? "normal/": dm.densityDpi== DisplayMetrics.DENSITY_HIGH ? "large/": dm.densityDpi== DisplayMetrics.DENSITY_LOW ? "small/" : "";
	}

	public int dipToPx(int dip){
		// Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px,
		// and at density 1.0 it is 5.5, truncated to 5.
		return (int) (dip*getDisplayMetrics().density + 0.5f);
	}

	public DisplayMetrics getDisplayMetrics() {
		return this.getResources().getDisplayMetrics();
	}

	public void hideTopBarView(){
		// GONE frees the bar's height for the weighted main view; this throws NullPointerException
		// if initView has not built the bar.
		topBarView.setVisibility(View.GONE);
	}

	public void hideBottomBarView(){
		bottomBarView.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		// This is an overload taking String, not an override of the platform setTitle, so it
		// changes the top bar text rather than the window title; it needs topBarViewHolder to
		// exist.
		topBarViewHolder.centerView.setText(title);
	}
}
