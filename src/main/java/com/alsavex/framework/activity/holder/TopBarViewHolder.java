package com.alsavex.framework.activity.holder;

import android.widget.Button;
import android.widget.TextView;

/**
 * The three views of the top bar that ViewActivity builds.
 */
public class TopBarViewHolder {
	public Button leftButton;
	public TextView centerView;
	public Button rightButton;
}
