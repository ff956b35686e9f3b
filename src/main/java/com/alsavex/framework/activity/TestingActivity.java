/*
 * Minimal concrete bar screen whose back action only finishes the activity.
 */
package com.alsavex.framework.activity;

public class TestingActivity extends ViewActivity
{
	@Override
	public void onBack()
	{
		finish();
	}
}
