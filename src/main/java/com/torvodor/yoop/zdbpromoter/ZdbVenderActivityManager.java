/*
 * Keeps a lazily created singleton stack of BaseActivity instances. Activities are pushed as they
 * register, popActivity finishes the most recent one, and finishAllActivity finishes them all from
 * the top down and then ends the process.
 */
package com.torvodor.yoop.zdbpromoter;

import android.util.Log;

import java.util.Stack;

public class ZdbVenderActivityManager {

	private static ZdbVenderActivityManager instance;

	private ZdbVenderActivityManager() {
	}

	public static ZdbVenderActivityManager getInstance() {
		if (instance == null) {
			instance = new ZdbVenderActivityManager();
		}
		return instance;
	}
	
	private Stack<BaseActivity> activityStack;
	
	/**
	 * The stack is created on the first push, so popping before any push does nothing.
	 */
	public void pushActivity(BaseActivity actvity){
		if(activityStack==null){
			activityStack=new Stack<BaseActivity>();
		}
		activityStack.push(actvity);
		Log.d("MyActivityManager ", "size = " + activityStack.size());
	}

	public void popActivity() {
		if (activityStack == null || activityStack.size() <= 0) {
			return;
		}
		BaseActivity activity = activityStack.pop();
		if (activity != null) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		if (activityStack != null) {
			while (!activityStack.empty() ) {
				popActivity();
			}
		}
		// Runs even when no activity was ever pushed, so this call always terminates the process.
		System.exit(0);
	}
	
}
