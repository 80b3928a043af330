package framework.utils.exception;

/**
 * Stand-in for the xUtils-2 DbException: the checked error every DbUtils call throws. It wraps the
 * SQLite or reflection failure that caused it.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
