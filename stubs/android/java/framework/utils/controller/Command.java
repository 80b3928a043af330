package framework.utils.controller;

/**
 * Stand-in for the library's controller Command: a request to Operation, whose transfer names the
 * activity to turn to.
 */
public class Command {

	private final Transfer transfer = new Transfer();

	/** commandId is the command's kind; the app only sends the turn-activity command, kind 1. */
	public Command(int commandId) {
	}

	public Transfer getTransfer() {
		return transfer;
	}

	/** What the command carries. */
	public static class Transfer {
		/** Fully qualified class name of the activity to start. */
		public String _target_activity_name;
	}
}
