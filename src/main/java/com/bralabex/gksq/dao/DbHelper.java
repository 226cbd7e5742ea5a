/*
 * Maps entity objects to SQLite rows by reflection, with fields(c) as the single source of column
 * names. onCreate builds the tables from it, values() reads it for inserts, query() uses it to
 * fill new instances, and column() checks caller-supplied names against it. The schema is fixed
 * when the database is created, so adding or renaming a String field needs a DB_VERSION increase;
 * onUpgrade then drops and rebuilds every table and the stored rows are lost. Each entity needs an
 * accessible no-argument constructor for newInstance, and query results come back in _id order,
 * which is insertion order.
 */
package com.bralabex.gksq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.KonwsInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库（单例）：已下载文件记录 HaveDownInfo 和竞赛作答 KonwsInfo。
 * 每个实体一张表（表名为类名），自增主键 _id，实体（含父类）的每个 String 字段一列；列表字段不保存。
 * 查询、删除时传入的列名不区分大小写（如 "FileId" 对应 HaveDownInfo.fileId）。
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "gksq.db";
	private static final int DB_VERSION = 1;
	/**
	 * Only these classes get tables. Saving any other class targets a missing table, and
	 * SQLiteDatabase.insert reports that by returning -1 rather than throwing.
	 */
	private static final Class<?>[] TABLES = { HaveDownInfo.class, KonwsInfo.class };

	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// does not hold on to an Activity.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : TABLES) {
			// Names go into the SQL unquoted. For example, HaveDownInfo yields CREATE TABLE
			// HaveDownInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, ..., fileId TEXT, ...).
			StringBuilder sql = new StringBuilder("CREATE TABLE " + c.getSimpleName()
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : fields(c)) {
				sql.append(", ").append(f.getName()).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : TABLES) {
			// Every table is dropped, so all downloaded-file records and saved answers are lost
			// whenever the version increases.
			db.execSQL("DROP TABLE IF EXISTS " + c.getSimpleName());
		}
		onCreate(db);
	}

	public void save(Object entity) {
		// A null String field becomes SQL NULL. No row id is returned to the caller.
		getWritableDatabase().insert(entity.getClass().getSimpleName(), null, values(entity));
	}

	public void saveAll(List<?> entities) {
		SQLiteDatabase db = getWritableDatabase();
		// All inserts share one transaction. If one of them throws, endTransaction runs without
		// setTransactionSuccessful and every row rolls back. An insert that merely returns -1 does
		// not throw, so the other rows still commit. Entities of different classes each go to
		// their own table.
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				db.insert(entity.getClass().getSimpleName(), null, values(entity));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 第一条 column = value 的记录，没有则为 null */
	public <T> T searchBy(Class<T> c, String value, String column) {
		// column() turns "FileId" into "fileId", giving "fileId = ?". Limit "1" together with
		// ordering by _id returns the earliest match. Android rejects a null value in the
		// selection arguments, and "= ?" never matches a NULL column.
		List<T> list = query(c, column(c, column) + " = ?", new String[] { value }, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> searchsBy(Class<T> c, String value1, String column1, String value2, String column2) {
		// Both column names are resolved before the query runs, so an unknown one throws
		// IllegalArgumentException and no query is made.
		return query(c, column(c, column1) + " = ? AND " + column(c, column2) + " = ?",
				new String[] { value1, value2 }, null);
	}

	/** 删除表中全部记录 */
	public void delete(Class<?> c) {
		// A null where-clause removes every row but keeps the table and its schema.
		getWritableDatabase().delete(c.getSimpleName(), null, null);
	}

	public void deleteCriteria(Class<?> c, String column, String value) {
		// Deletes every matching row; if none matches, nothing happens.
		getWritableDatabase().delete(c.getSimpleName(), column(c, column) + " = ?", new String[] { value });
	}

	public void deleteCriterias(Class<?> c, String column1, String value1, String column2, String value2) {
		getWritableDatabase().delete(c.getSimpleName(),
				column(c, column1) + " = ? AND " + column(c, column2) + " = ?", new String[] { value1, value2 });
	}

	private <T> List<T> query(Class<T> c, String selection, String[] args, String limit) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = fields(c);
		// All columns are selected and rows are ordered by _id. The limit is null except when
		// searchBy passes "1".
		Cursor cursor = getReadableDatabase().query(c.getSimpleName(), null, selection, args, null, null, "_id", limit);
		try {
			while (cursor.moveToNext()) {
				// Each row becomes a new instance built with the no-argument constructor, so field
				// initialisers run before the columns overwrite them.
				T entity = c.newInstance();
				for (Field f : fields) {
					// getColumnIndexOrThrow throws if the class has a String field that the table
					// lacks, for example a field added without raising DB_VERSION.
					f.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(f.getName())));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			// Reflection failures, such as a missing no-argument constructor, are rethrown
			// unchecked.
			throw new RuntimeException(e);
		} finally {
			// Closed in finally, so the cursor is released even when filling an entity fails.
			cursor.close();
		}
		return list;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				// fields() returns only String fields, so this cast never fails.
				values.put(f.getName(), (String) f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/** 实体及其父类中声明的非静态 String 字段 */
	private static List<Field> fields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the class chain, stopping before Object, so inherited String fields also become
		// columns; a subclass's fields come before its parent's.
		for (; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static String constants are skipped so they do not turn into columns.
				if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
					// Lets values() and query() read and write private fields.
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** 与列名（不区分大小写）同名的字段名；未知列名抛 IllegalArgumentException */
	private static String column(Class<?> c, String name) {
		// For example, column(HaveDownInfo.class, "FileId") returns "fileId". Only real field
		// names, never the caller's text, end up in the SQL.
		for (Field f : fields(c)) {
			if (f.getName().equalsIgnoreCase(name)) {
				return f.getName();
			}
		}
		throw new IllegalArgumentException("No column " + name + " in " + c.getSimpleName());
	}

}
