package framework.utils.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the library's controller Operation: carries out Commands for an activity.
 */
public class Operation {

	private final Activity activity;

	private Operation(Activity activity) {
		this.activity = activity;
	}

	public static Operation getInstance(Activity activity) {
		return new Operation(activity);
	}

	/**
	 * Starts the command's target activity with CLEAR_TOP and SINGLE_TOP, so turning to a screen
	 * already in the back stack (the home screen) closes those above it and reuses it.
	 */
	public void sendTurnActivityCmd(Command command) {
		Intent intent = new Intent();
		intent.setClassName(activity, command.getTransfer()._target_activity_name);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
