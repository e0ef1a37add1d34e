// Stand-in for the LitePal ORM: each model's fields are the columns of a SQLite table named after its class.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataSupport {
	// One lock for every table: callers use the database from several threads at once.
	private static final Object LOCK = new Object();

	public boolean save() {
		synchronized (LOCK) {
			SQLiteDatabase db = open(getClass());
			try {
				ContentValues values = new ContentValues();
				for (Field field : columns(getClass())) {
					Object value = field.get(this);
					if (value == null) {
						values.putNull(field.getName());
					} else if (value instanceof Integer) {
						values.put(field.getName(), (Integer) value);
					} else {
						values.put(field.getName(), value.toString());
					}
				}
				return db.insert(getClass().getSimpleName(), null, values) != -1;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} finally {
				db.close();
			}
		}
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, new String[0]);
	}

	/** conditions[0] is the where clause with ? placeholders, the rest its arguments. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** Deletes the rows matching conditions (as in where), or every row when there are none. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		synchronized (LOCK) {
			SQLiteDatabase db = open(modelClass);
			try {
				return db.delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
			} finally {
				db.close();
			}
		}
	}

	static <T> List<T> query(Class<T> modelClass, String[] conditions) {
		synchronized (LOCK) {
			SQLiteDatabase db = open(modelClass);
			Cursor cursor = null;
			try {
				cursor = db.query(modelClass.getSimpleName(), null, whereClause(conditions), whereArgs(conditions),
						null, null, "id");
				List<Field> fields = columns(modelClass);
				List<T> result = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T model = modelClass.getDeclaredConstructor().newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(field.getName());
						if (cursor.isNull(index)) {
							continue;
						}
						if (field.getType() == int.class || field.getType() == Integer.class) {
							field.set(model, cursor.getInt(index));
						} else {
							field.set(model, cursor.getString(index));
						}
					}
					result.add(model);
				}
				return result;
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
	}

	private static String whereClause(String[] conditions) {
		return conditions.length > 0 ? conditions[0] : null;
	}

	private static String[] whereArgs(String[] conditions) {
		return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
	}

	/** The declared non-static fields of the model class. */
	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : modelClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** Opens the app's database (a new handle each time) and creates the model's table if missing. */
	private static SQLiteDatabase open(Class<?> modelClass) {
		SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db",
				Context.MODE_PRIVATE, null);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(modelClass)) {
			boolean number = field.getType() == int.class || field.getType() == Integer.class;
			sql.append(", ").append(field.getName()).append(number ? " INTEGER" : " TEXT");
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}
}
