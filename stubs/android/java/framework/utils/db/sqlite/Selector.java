package framework.utils.db.sqlite;

/**
 * Stand-in for the xUtils-2 Selector: which entity class to read and the WhereBuilder that filters
 * its rows. DbUtils turns it into a SELECT.
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** Null when no condition was given. */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}
