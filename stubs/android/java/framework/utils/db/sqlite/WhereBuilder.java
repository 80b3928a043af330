package framework.utils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the xUtils-2 WhereBuilder: an AND-joined list of "column op value" terms. The SQL
 * holds only quoted column names and "?" marks; the values travel separately as bound arguments.
 */
public class WhereBuilder {

	private static final Set<String> OPERATORS = new HashSet<String>(
			Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">="));

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.append(columnName, op, value);
		return builder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(" AND ");
		append(columnName, op, value);
		return this;
	}

	/** The condition, without the WHERE keyword. */
	public String getSql() {
		return sql.toString();
	}

	/** One argument per "?" in getSql(), in order. */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	/**
	 * A null value is only allowed with "=" (IS NULL) or "!="/"<>" (IS NOT NULL). Values are passed
	 * as text; SQLite converts them to the column's INTEGER or REAL affinity before comparing.
	 */
	private void append(String columnName, String op, Object value) {
		String operator = op == null ? "" : op.trim();
		if (!OPERATORS.contains(operator)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		sql.append(quote(columnName));
		if (value == null) {
			if ("=".equals(operator)) {
				sql.append(" IS NULL");
			} else if ("!=".equals(operator) || "<>".equals(operator)) {
				sql.append(" IS NOT NULL");
			} else {
				throw new IllegalArgumentException("null value with operator " + op);
			}
			return;
		}
		sql.append(' ').append(operator).append(" ?");
		args.add(toArg(value));
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return String.valueOf(value);
	}

	static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}
