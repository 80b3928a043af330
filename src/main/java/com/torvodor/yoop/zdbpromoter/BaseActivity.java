/*
 * Each activity that extends this class registers itself with the activity manager singleton in
 * onCreate, after the framework's own setup.
 */
package com.torvodor.yoop.zdbpromoter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类：登记到 ZdbVenderActivityManager，退出时由它统一关闭。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Evaluated per instance from the runtime subclass's simple name.
	 */
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZdbVenderActivityManager.getInstance().pushActivity(this);
	}
}
