/*
 * Maps plain Java objects to rows of one SQLite table by reflection. The element type comes from
 * the subclass's generic superclass argument: creatTable builds columns from its public non-static
 * non-final fields, setContentValue copies those fields into ContentValues for insert and update,
 * and setProperties copies cursor columns back into new instances for the find methods. The table
 * is named after the element type's simple name unless a name is passed in, and each method opens
 * its own database handle and closes it before returning.
 */
package com.ralsanex.common.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralsanex.common.dao.impl.DAO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseDAO<M> extends DBHelper implements DAO<M> {

	/**
	 * Table every statement targets; it must be set before creatTable runs, because the CREATE
	 * statement uses it.
	 */
	String currentTableName;

	public BaseDAO(Context context, int verson) {
		super(context, verson);
		// getTableName reads the element class from a subclass declared like BaseDAO<House>,
		// giving the table name "House".
		currentTableName = this.getTableName();
		// Both constructors create the table at once, so a new DAO can be queried straight away.
		creatTable();
	}

	public BaseDAO(Context context, String tableName, int verson) {
		super(context, verson);
		currentTableName = tableName;
		creatTable();

	}

	/**
	 * 删除数据
	 */
	@Override
	public void delete(Serializable key) {
		SQLiteDatabase db = getWritableDatabase();
		StringBuffer sqStr = new StringBuffer("DELETE FROM [");
		sqStr.append(currentTableName).append("] ");
		sqStr.append("WHERE id= ?");
		// Rows match on the id text column, with the key bound via toString, so 42 and "42" reach
		// the same row.
		db.execSQL(sqStr.toString(), new Object[] { key.toString() });
		db.close();
	}

	/**
	 * 多条件删除
	 */
	@Override
	public void deleteByParams(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		List<String> args = new ArrayList<String>();
		builder.append("DELETE FROM [").append(currentTableName).append("] ");
		builder.append("WHERE ");
		// Each entry adds "key=? AND "; e.g. {name=a, type=b} gives "WHERE name=? AND type=? AND
		// ", and cutting the last four characters drops the trailing "AND ". Values are bound in
		// the same iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.append(entry.getKey()).append("=?").append(" AND ");
			args.add(String.valueOf(entry.getValue()));
		}
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(builder.substring(0, builder.length() - 4), args.toArray());
		db.close();
	}

	public void alterTable(String columnName) {
		SQLiteDatabase db = getWritableDatabase();
		// The new column is declared VARCHAR(8).
		StringBuffer sqStr = new StringBuffer("ALTER TABLE "+currentTableName+" ADD "+columnName+" VARCHAR(8)");
		db.execSQL(sqStr.toString());
		db.close();
	}
	
	/**
	 * find all
	 */
	@Override
	public List<M> findAll() {
		SQLiteDatabase db = getReadableDatabase();
		List<M> objList = new ArrayList<M>();
		// Each row becomes a fresh instance filled by setProperties, in the cursor's order.
		Cursor cursor = db.rawQuery("select * from " + currentTableName, null);
		while (cursor.moveToNext()) {
			M m = getInstance();
			setProperties(m, cursor);
			objList.add(m);
		}
		db.close();
		cursor.close();
		return objList;
	}

	/**
	 * 查询数据，排序由最新到最旧
	 * 
	 * @return
	 */
	public List<M> findAllByDesc() {
		SQLiteDatabase db = getReadableDatabase();
		List<M> objList = new ArrayList<M>();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery("select * from " + currentTableName, null);
			// Walks from the last row back to the first. On an empty result moveToLast fails, the
			// position stays before the first row and the loop never runs, giving an empty list.
			// Exceptions are printed and the rows read so far are returned.
			cursor.moveToLast();
			while (!cursor.isBeforeFirst()) {
				M m = getInstance();
				setProperties(m, cursor);
				objList.add(m);
				cursor.moveToPrevious();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return objList;
	}

	/**
	 * insert
	 */
	@Override
	public void insert(M m) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			// Only fields of the six handled types are written and failures are only printed, so
			// the caller gets no signal that an insert failed.
			setContentValue(m, values);
			db.insert(currentTableName, null, values);

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * number of records
	 */
	@Override
	public int totleCount() {
		SQLiteDatabase db = getReadableDatabase();
		// The count is the number of rows the id query returns.
		Cursor cursor = db.rawQuery("select id from " + currentTableName, null);
		int num = 0;
		if (cursor != null) {
			num = cursor.getCount();
		}
		db.close();
		cursor.close();
		return num;
	}

	/**
	 * update
	 */
	@Override
	public void update(M m) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			setContentValue(m, values);
			String id = "";
			try {
				// The row key is the public field named exactly "id"; without one, id stays an
				// empty string and only rows whose id is empty are updated.
				Field field = m.getClass().getField("id");
				field.setAccessible(true);
				id = String.valueOf(field.get(m));
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.update(currentTableName, values, "id=?", new String[] { id });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public M findById(Serializable id) {
		M m;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ currentTableName.toLowerCase() + " where id=?",
				new String[] { id.toString() });
		// Returns null when no row has this id; otherwise only the first matching row is mapped.
		if (cursor.moveToFirst()) {
			m = getInstance();
			setProperties(m, cursor);
			db.close();
			cursor.close();
		} else {
			m = null;
			cursor.close();
			db.close();
		}
		return m;
	}

	@Override
	public ArrayList<M> findBySpecifiedValue(Serializable key, Serializable value) {
		ArrayList<M> objList = new ArrayList<M>();
		SQLiteDatabase db = getReadableDatabase();
		// The column name is put into the SQL as text and only the value is bound, so key must
		// name a real column.
		Cursor cursor = db.rawQuery("select * from "
				+ currentTableName.toLowerCase() + " where " + key.toString()
				+ "=?", new String[] { value.toString() });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				M m = getInstance();
				setProperties(m, cursor);
				objList.add(m);
			}
		}
		cursor.close();
		db.close();
		return objList;
	}

	@Override
	public ArrayList<M> findBySpecifiedConditions(String conditions[]) {
		ArrayList<M> objList = new ArrayList<M>();
		SQLiteDatabase db = getReadableDatabase();
		// Selects only the listed columns; e.g. {"id","name"} builds "select id, name from T".
		// Fields with no column in the cursor keep their defaults, since setPropertyValueByType
		// skips a negative column index.
		StringBuffer buffer = new StringBuffer("select");
		for (int i = 0, length = conditions.length; i < length; i++) {
			if (i != 0) {
				buffer.append(",");
			}
			buffer.append(" " + conditions[i]);
		}

		buffer.append(" from " + currentTableName);
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				M m = getInstance();
				setProperties(m, cursor);
				objList.add(m);
			}
		}
		cursor.close();
		db.close();
		return objList;
	}

	/**
	 * 设置contentValues
	 * 
	 * @param m
	 * @param values
	 */
	@SuppressWarnings("unchecked")
	private void setContentValue(M m, ContentValues values) {
		try {
			// getFields returns public fields only, inherited ones included; private fields are
			// never stored.
			Field[] fields = m.getClass().getFields();
			for (Field field : fields) {
				if (fieldsFilter(field)) {
					if (field.getType() == int.class) {
						values.put(field.getName(), (Integer) field.get(m));
					} else if (field.getType() == long.class) {
						values.put(field.getName(), (Long) field.get(m));
					} else if (field.getType() == short.class) {
						values.put(field.getName(), (Short) field.get(m));
					} else if (field.getType() == String.class) {
						values.put(field.getName(), (String) field.get(m));
					} else if (field.getType() == float.class) {
						values.put(field.getName(), (Float) field.get(m));
					} else if (field.getType() == double.class) {
						values.put(field.getName(), (Double) field.get(m));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean fieldsFilter(Field field) {
		// Static and final fields are left out of both the table columns and the row mapping.
		return !(field == null || Modifier.isStatic(field.getModifiers()) || Modifier
				.isFinal(field.getModifiers()));
	}

	protected void setProperties(M m, Cursor cursor) {

		try {
			Field[] declaredFields = m.getClass().getFields();
			for (Field item : declaredFields) {
				if (fieldsFilter(item)) {
					item.setAccessible(true);
					setPropertyValueByType(m, item, cursor);
				} else {
					continue;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * if table does not exist, create table
	 */
	protected synchronized void creatTable() {

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("create table if not exists ").append(currentTableName)
					.append("(id text primary key");
			// Columns are lowercased field names with no declared type, and id always comes first
			// as a text primary key; e.g. public fields id, name and age give "create table if not
			// exists House(id text primary key,name,age);". Because of "if not exists", fields
			// added later do not reach an existing table; alterTable adds a column.
			Field[] declaredFields = getGenericClass().getFields();
			for (Field item : declaredFields) {
				String columnName = item.getName().toLowerCase();
				if (fieldsFilter(item)) {
					if (!columnName.equals("id")) {
						sb.append("," + columnName);
					}
				}
			}
			sb.append(");");
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sb.toString());

			db.close();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();

		}
	}

	/**
	 * 给某个类的字段赋值
	 * 
	 * @param m
	 *            需要赋值的这个类
	 */
	private void setPropertyValueByType(M m, Field field, Cursor cursor)
			throws Exception {

		String columnName = field.getName().toLowerCase();
		// A field without a matching column is left untouched.
		int columnIndex = cursor.getColumnIndex(columnName);

		if (columnIndex < 0) {
			return;
		}
		if (field.getType() == int.class) {

			field.set(m, cursor.getInt(columnIndex));

		} else if (field.getType() == long.class) {

			field.set(m, cursor.getLong(columnIndex));
		} else if (field.getType() == short.class) {

			field.set(m, cursor.getShort(columnIndex));
		} else if (field.getType() == float.class) {
			field.set(m, cursor.getFloat(columnIndex));
		} else if (field.getType() == double.class) {
			field.set(m, cursor.getDouble(columnIndex));
		} else if (field.getType() == String.class) {
			field.set(m, cursor.getString(columnIndex));
		}

	}

	protected M getInstance() {
		Class<?> t = getGenericClass();
		if (t != null) {
			try {
				// Needs a public no-argument constructor on the element class; otherwise the
				// exception is printed and null is returned.
				return (M) t.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	protected Class<?> getGenericClass() {
		// Looks only at the direct superclass, so a subclass of a typed DAO subclass, or a raw
		// BaseDAO, yields null.
		Type type = getClass().getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		ParameterizedType pt = (ParameterizedType) type;
		return (Class<?>) pt.getActualTypeArguments()[0];
	}

	protected String getTableName() {
		Class<?> cla = getGenericClass();
		return cla.getSimpleName();

	}

	@Override
	public boolean deleteAll() {
		StringBuffer buffer = new StringBuffer("delete from '");
		SQLiteDatabase db = getWritableDatabase();
		try {
			buffer.append(currentTableName).append("';");
			// Clears every row first; if that fails the database is closed and false is returned.
			db.execSQL(buffer.toString());
		} catch (SQLException e1) {
			db.close();
			e1.printStackTrace();
			return false;
		}
		try {
			buffer.delete(0, buffer.toString().length());
			// Then resets this table's entry in sqlite_sequence; an error there is only printed
			// and the method still returns true.
			db.execSQL("select * from sqlite_sequence;");
			buffer.append("update sqlite_sequence set seq=0 where name='")
					.append(currentTableName).append("';");
			db.execSQL(buffer.toString());
		} catch (SQLException e) {
			db.close();
			e.printStackTrace();
		}
		if (db.isOpen())
			db.close();
		return true;
	}

	@Override
	public void dropTable() {
		SQLiteDatabase db = getWritableDatabase();
		StringBuffer sqStr = new StringBuffer("DROP TABLE IF EXISTS " + currentTableName);
		db.execSQL(sqStr.toString());
		db.close();
	}
}
