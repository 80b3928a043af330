/*
 * Maps entity classes to SQLite tables by reflection. describe() builds and caches a Table of
 * Column objects per class, and table() runs CREATE TABLE IF NOT EXISTS once per open instance.
 * The public find, save, update and delete methods turn entities into bound SQL through query,
 * insert and executeUpdate, and wrap runtime failures in DbException. create() shares one instance
 * per database path.
 */
package framework.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import framework.utils.db.annotation.Id;
import framework.utils.db.sqlite.Selector;
import framework.utils.db.sqlite.WhereBuilder;
import framework.utils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the xUtils-2 DbUtils: a small ORM over Android's SQLiteDatabase.
 * <p>
 * An entity class maps to the table named after its full class name with '.' replaced by '_'. Its
 * columns are the non-static, non-transient fields of the class and its superclasses (a subclass
 * field hides a superclass field of the same name, compared case-insensitively as SQLite does).
 * Stored types: whole numbers, booleans and java.util.Date (as milliseconds) as INTEGER, float and
 * double as REAL, String and enums (by name) as TEXT, and any other type that can be rebuilt from
 * its toString() through a static valueOf(String) or a (String) constructor as NUMERIC; fields of
 * other types (lists, maps, arrays, beans) are not stored. The key is the field marked @Id, else a
 * field named "id" or "_id"; a whole-number key is AUTOINCREMENT, and a 0 key on save is replaced
 * by the new row id. A table is created when its class is first used. Every value is bound as a
 * parameter.
 */
public class DbUtils {

	/** Called once by create() when the stored version differs from the requested one. */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** Open databases by path, so a nested create() during an upgrade gets the same instance. */
	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or creates) the app-private database dbName. A new database just takes the version;
	 * an existing one at another version is handed to the listener first, then given the version.
	 */
	public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = OPEN.get(path);
		if (dbUtils != null && dbUtils.database.isOpen()) {
			return dbUtils;
		}
		dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		OPEN.put(path, dbUtils);
		int oldVersion = dbUtils.database.getVersion();
		if (oldVersion != version) {
			// When the listener is null, an upgrade here only records the new version and keeps
			// every table, unlike xUtils-2, which drops all of the database's tables in that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(dbUtils, oldVersion, version);
			}
			dbUtils.database.setVersion(version);
		}
		return dbUtils;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, false);
	}

	public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
		return query(entityType, whereBuilder, false);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		// If the entity's table does not exist yet, this stub creates it and returns an empty
		// list, unlike xUtils-2, which returns null without creating the table.
		return (List<T>) query(selector.getEntityType(), selector.getWhereBuilder(), false);
	}

	/** The first matching row, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<?> rows = query(selector.getEntityType(), selector.getWhereBuilder(), true);
		return rows.isEmpty() ? null : (T) rows.get(0);
	}

	public void save(Object entity) throws DbException {
		try {
			insert(table(entity.getClass()), entity, false);
		} catch (RuntimeException e) {
			throw new DbException("save failed: " + e.getMessage(), e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		try {
			database.beginTransaction();
			try {
				for (Object entity : entities) {
					insert(table(entity.getClass()), entity, false);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (RuntimeException e) {
			throw new DbException("saveAll failed: " + e.getMessage(), e);
		}
	}

	/** Replaces the row with the entity's key, or inserts a new row when the key is empty. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Table table = table(entity.getClass());
			boolean hasKey = table.id != null && !isEmptyKey(table.id.value(entity));
			insert(table, entity, hasKey);
		} catch (RuntimeException e) {
			throw new DbException("saveOrUpdate failed: " + e.getMessage(), e);
		}
	}

	/** Updates the row with the entity's key: the named columns, or every column but the key. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		try {
			updateByKey(table(entity.getClass()), entity, updateColumnNames);
		} catch (RuntimeException e) {
			throw new DbException("update failed: " + e.getMessage(), e);
		}
	}

	/** Updates every row matching whereBuilder with the entity's values (all columns but the key). */
	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
		try {
			Table table = table(entity.getClass());
			String where = whereBuilder == null ? null : whereBuilder.getSql();
			Object[] whereArgs = whereBuilder == null ? new Object[0] : whereBuilder.getArgs();
			executeUpdate(table, entity, updateColumnNames, where, whereArgs);
		} catch (RuntimeException e) {
			throw new DbException("update failed: " + e.getMessage(), e);
		}
	}

	public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		try {
			database.beginTransaction();
			try {
				for (Object entity : entities) {
					updateByKey(table(entity.getClass()), entity, updateColumnNames);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (RuntimeException e) {
			throw new DbException("updateAll failed: " + e.getMessage(), e);
		}
	}

	/** Deletes the rows matching whereBuilder (all rows when it is null). */
	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			Table table = table(entityType);
			StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(table.name));
			Object[] args = new Object[0];
			if (whereBuilder != null) {
				sql.append(" WHERE ").append(whereBuilder.getSql());
				args = whereBuilder.getArgs();
			}
			execute(sql.toString(), args);
		} catch (RuntimeException e) {
			throw new DbException("delete failed: " + e.getMessage(), e);
		}
	}

	/** Deletes the row of each entity by its key. */
	public void deleteAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		try {
			database.beginTransaction();
			try {
				for (Object entity : entities) {
					Table table = table(entity.getClass());
					Object key = keyOf(table, entity);
					execute("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.name) + " = ?",
							new Object[] {key});
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (RuntimeException e) {
			throw new DbException("deleteAll failed: " + e.getMessage(), e);
		}
	}

	/** Whether the entity's table exists; does not create it. */
	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try {
			Table table = describe(entityType);
			Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] {table.name});
			try {
				return cursor.moveToFirst() && cursor.getInt(0) > 0;
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException("tableIsExist failed: " + e.getMessage(), e);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		try {
			Table table = describe(entityType);
			synchronized (createdTables) {
				database.execSQL("DROP TABLE IF EXISTS " + quote(table.name));
				createdTables.remove(table.name);
			}
		} catch (RuntimeException e) {
			throw new DbException("dropTable failed: " + e.getMessage(), e);
		}
	}

	// ---- SQL ----

	private <T> List<T> query(Class<T> entityType, WhereBuilder whereBuilder, boolean firstOnly) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			Table table = table(entityType);
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
			String[] args = null;
			if (whereBuilder != null) {
				sql.append(" WHERE ").append(whereBuilder.getSql());
				args = whereBuilder.getArgs();
			}
			if (firstOnly) {
				sql.append(" LIMIT 1");
			}
			Cursor cursor = database.rawQuery(sql.toString(), args);
			try {
				Column[] byIndex = new Column[cursor.getColumnCount()];
				for (int i = 0; i < byIndex.length; i++) {
					byIndex[i] = table.byLowerName.get(cursor.getColumnName(i).toLowerCase(Locale.US));
				}
				while (cursor.moveToNext()) {
					T entity = entityType.cast(table.newInstance());
					for (int i = 0; i < byIndex.length; i++) {
						if (byIndex[i] != null) {
							byIndex[i].read(entity, cursor, i);
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException("query failed: " + e.getMessage(), e);
		}
		return result;
	}

	private void insert(Table table, Object entity, boolean replace) throws DbException {
		boolean generateKey = false;
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Column column : table.columns) {
			Object value = column.value(entity);
			if (column == table.id && table.autoIncrement && isEmptyKey(value)) {
				generateKey = true;
				continue;
			}
			names.add(quote(column.name));
			values.add(value);
		}
		StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ").append(quote(table.name));
		if (names.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			sql.append(" (").append(join(names)).append(") VALUES (");
			for (int i = 0; i < names.size(); i++) {
				sql.append(i == 0 ? "?" : ", ?");
			}
			sql.append(')');
		}
		SQLiteStatement statement = database.compileStatement(sql.toString());
		try {
			bindAll(statement, values.toArray());
			long rowId = statement.executeInsert();
			if (rowId == -1) {
				throw new DbException("insert into " + table.name + " failed");
			}
			if (generateKey) {
				table.id.writeKey(entity, rowId);
			}
		} finally {
			statement.close();
		}
	}

	private void updateByKey(Table table, Object entity, String[] updateColumnNames) throws DbException {
		Object key = keyOf(table, entity);
		executeUpdate(table, entity, updateColumnNames, quote(table.id.name) + " = ?", new Object[] {key});
	}

	private void executeUpdate(Table table, Object entity, String[] updateColumnNames, String where, Object[] whereArgs)
			throws DbException {
		List<Column> columns = new ArrayList<Column>();
		if (updateColumnNames == null || updateColumnNames.length == 0) {
			for (Column column : table.columns) {
				if (column != table.id) {
					columns.add(column);
				}
			}
		} else {
			for (String name : updateColumnNames) {
				Column column = table.byLowerName.get(name.toLowerCase(Locale.US));
				if (column == null) {
					throw new DbException("no column " + name + " in " + table.name);
				}
				columns.add(column);
			}
		}
		if (columns.isEmpty()) {
			return;
		}
		List<String> sets = new ArrayList<String>();
		Object[] args = new Object[columns.size() + whereArgs.length];
		for (int i = 0; i < columns.size(); i++) {
			sets.add(quote(columns.get(i).name) + " = ?");
			args[i] = columns.get(i).value(entity);
		}
		System.arraycopy(whereArgs, 0, args, columns.size(), whereArgs.length);
		StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ").append(join(sets));
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		execute(sql.toString(), args);
	}

	private void execute(String sql, Object[] args) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			bindAll(statement, args);
			statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	private static void bindAll(SQLiteStatement statement, Object[] values) {
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			int index = i + 1;
			if (value == null) {
				statement.bindNull(index);
			} else if (value instanceof Long) {
				statement.bindLong(index, (Long) value);
			} else if (value instanceof Double) {
				statement.bindDouble(index, (Double) value);
			} else {
				statement.bindString(index, value.toString());
			}
		}
	}

	private static Object keyOf(Table table, Object entity) throws DbException {
		if (table.id == null) {
			throw new DbException(table.name + " has no id column");
		}
		Object key = table.id.value(entity);
		if (isEmptyKey(key)) {
			throw new DbException(table.name + ": entity has no id value");
		}
		return key;
	}

	/** Null, or 0 for a whole-number key. */
	private static boolean isEmptyKey(Object value) {
		return value == null || (value instanceof Long && (Long) value == 0L);
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(part);
		}
		return sb.toString();
	}

	// ---- tables ----

	/** The entity's table, created in the database on first use. */
	private Table table(Class<?> entityType) throws DbException {
		Table table = describe(entityType);
		synchronized (createdTables) {
			if (!createdTables.contains(table.name)) {
				database.execSQL(table.createSql());
				createdTables.add(table.name);
			}
		}
		return table;
	}

	private static Table describe(Class<?> entityType) throws DbException {
		Table table = TABLES.get(entityType);
		if (table == null) {
			table = new Table(entityType);
			TABLES.put(entityType, table);
		}
		return table;
	}

	private static final class Table {
		final String name;
		final Constructor<?> constructor;
		final List<Column> columns = new ArrayList<Column>();
		final Map<String, Column> byLowerName = new LinkedHashMap<String, Column>();
		final Column id;
		final boolean autoIncrement;

		Table(Class<?> type) throws DbException {
			name = type.getName().replace('.', '_');
			try {
				constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(type.getName() + " has no no-argument constructor", e);
			}
			Column annotated = null;
			Column named = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
						continue;
					}
					String lower = field.getName().toLowerCase(Locale.US);
					if (byLowerName.containsKey(lower)) {
						continue;
					}
					Column column = Column.of(field);
					if (column == null) {
						continue;
					}
					columns.add(column);
					byLowerName.put(lower, column);
					if (annotated == null && field.isAnnotationPresent(Id.class)) {
						annotated = column;
					}
					if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
						named = column;
					}
				}
			}
			id = annotated != null ? annotated : named;
			autoIncrement = id != null && id.kind == Kind.WHOLE;
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
			for (int i = 0; i < columns.size(); i++) {
				Column column = columns.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(column.name)).append(' ').append(column.kind.sqlType);
				if (column == id) {
					sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sql.append(')').toString();
		}

		Object newInstance() throws DbException {
			try {
				return constructor.newInstance();
			} catch (InstantiationException e) {
				throw new DbException("cannot create " + name, e);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot create " + name, e);
			} catch (InvocationTargetException e) {
				throw new DbException("cannot create " + name, e.getCause());
			}
		}
	}

	private enum Kind {
		WHOLE("INTEGER"), BOOLEAN("INTEGER"), DATE("INTEGER"), REAL("REAL"), TEXT("TEXT"), ENUM("TEXT"), PARSED("NUMERIC");

		final String sqlType;

		Kind(String sqlType) {
			this.sqlType = sqlType;
		}
	}

	private static final class Column {
		final Field field;
		final String name;
		final Kind kind;
		/** For PARSED: a static valueOf(String) or a (String) constructor. */
		final Method parseMethod;
		final Constructor<?> parseConstructor;

		private Column(Field field, Kind kind, Method parseMethod, Constructor<?> parseConstructor) {
			this.field = field;
			this.name = field.getName();
			this.kind = kind;
			this.parseMethod = parseMethod;
			this.parseConstructor = parseConstructor;
			field.setAccessible(true);
		}

		/** The column for a storable field, or null. */
		static Column of(Field field) {
			Class<?> type = field.getType();
			if (type == int.class || type == long.class || type == short.class || type == byte.class
					|| type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
				return new Column(field, Kind.WHOLE, null, null);
			}
			if (type == boolean.class || type == Boolean.class) {
				return new Column(field, Kind.BOOLEAN, null, null);
			}
			if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
				return new Column(field, Kind.REAL, null, null);
			}
			if (type == String.class) {
				return new Column(field, Kind.TEXT, null, null);
			}
			if (type == Date.class) {
				return new Column(field, Kind.DATE, null, null);
			}
			if (type.isEnum()) {
				return new Column(field, Kind.ENUM, null, null);
			}
			if (type.isPrimitive() || type.isArray() || type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
				return null;
			}
			try {
				Method valueOf = type.getMethod("valueOf", String.class);
				if (Modifier.isStatic(valueOf.getModifiers()) && type.isAssignableFrom(valueOf.getReturnType())) {
					return new Column(field, Kind.PARSED, valueOf, null);
				}
			} catch (NoSuchMethodException ignored) {
				// fall through to the constructor
			}
			try {
				return new Column(field, Kind.PARSED, null, type.getConstructor(String.class));
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		/** The field's value as a bind value: Long, Double, String or null. */
		Object value(Object entity) throws DbException {
			Object value;
			try {
				value = field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot read " + name, e);
			}
			if (value == null) {
				return null;
			}
			switch (kind) {
				case WHOLE:
					return ((Number) value).longValue();
				case BOOLEAN:
					return ((Boolean) value) ? 1L : 0L;
				case DATE:
					return ((Date) value).getTime();
				case REAL:
					return ((Number) value).doubleValue();
				case ENUM:
					return ((Enum<?>) value).name();
				default:
					return value.toString();
			}
		}

		void writeKey(Object entity, long key) throws DbException {
			Class<?> type = field.getType();
			try {
				if (type == int.class || type == Integer.class) {
					field.set(entity, (int) key);
				} else if (type == long.class || type == Long.class) {
					field.set(entity, key);
				} else if (type == short.class || type == Short.class) {
					field.set(entity, (short) key);
				} else {
					field.set(entity, (byte) key);
				}
			} catch (IllegalAccessException e) {
				throw new DbException("cannot write " + name, e);
			}
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		void read(Object entity, Cursor cursor, int index) throws DbException {
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					set(entity, null);
				}
				return;
			}
			Object value;
			switch (kind) {
				case WHOLE:
					long whole = cursor.getLong(index);
					if (type == int.class || type == Integer.class) {
						value = (int) whole;
					} else if (type == long.class || type == Long.class) {
						value = whole;
					} else if (type == short.class || type == Short.class) {
						value = (short) whole;
					} else {
						value = (byte) whole;
					}
					break;
				case BOOLEAN:
					value = cursor.getLong(index) != 0;
					break;
				case DATE:
					value = new Date(cursor.getLong(index));
					break;
				case REAL:
					double real = cursor.getDouble(index);
					value = (type == float.class || type == Float.class) ? (Object) (float) real : (Object) real;
					break;
				case TEXT:
					value = cursor.getString(index);
					break;
				case ENUM:
					value = Enum.valueOf((Class) type, cursor.getString(index));
					break;
				default:
					value = parse(cursor.getString(index));
					break;
			}
			set(entity, value);
		}

		private Object parse(String text) throws DbException {
			try {
				return parseMethod != null ? parseMethod.invoke(null, text) : parseConstructor.newInstance(text);
			} catch (InvocationTargetException e) {
				throw new DbException("cannot read " + name + " from \"" + text + "\"", e.getCause());
			} catch (InstantiationException e) {
				throw new DbException("cannot read " + name, e);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot read " + name, e);
			}
		}

		private void set(Object entity, Object value) throws DbException {
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot write " + name, e);
			}
		}
	}
}
