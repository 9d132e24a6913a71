/*
 * Base for typed local-database access, where subclasses implement save, find, delete and update
 * and run SQL through executeSQL, rawQuery and allQuery. initDBHelper must run first, because
 * every database call goes through getDBHelper, which throws until then. Query and Querys pair SQL
 * and its arguments with a cursor callback that builds one value or a list.
 */
package com.alrinor.common;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.List;

public abstract class LocalStrategy<T, V> {
	private DBOpenHelper dbOpenHelper;
	private Context context;

	/**
	 * The argument is ignored and only fixes T.
	 */
	public LocalStrategy(T arg) { // 泛型类， 在定义模型的时候， 定义模型的 类型
	}

	public void initDBHelper(Context context) {
		// Keeps the first helper, and later calls only replace the stored context.
		if (dbOpenHelper == null)
			dbOpenHelper = DBOpenHelper.getDBOpenHelper(context);
		this.context = context;
	}

	/**
	 * Throws AlrinorException until initDBHelper has run; every database method here goes through
	 * this check.
	 */
	public DBOpenHelper getDBHelper() {
		if (dbOpenHelper == null) {
			throw new AlrinorException("dbOpenHelper未初始化，还未调用initDBHelper方法 ");
		}

		return dbOpenHelper;
	}

	public Context getContext() {
		return context;
	}

	public abstract void saveToDB();
	public abstract void findFromDB();
	public abstract void deleteFromDB();
	public abstract void updateToDB();

	protected void executeSQL(String sql, Object[] bindArgs) {
    	// Failures are printed and dropped, so callers get no sign that a write failed.
    	try {
    		getDBHelper().getWritableDatabase().execSQL(sql, bindArgs);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	protected V rawQuery(Query<V> query) {
		Cursor cursor = null;
		V v = null;
    	try {
    		cursor = getDBHelper().getReadableDatabase().rawQuery(query.getSQL(), query.getArgs());
    		v = query.doByCursor(cursor);
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	} finally {
    		// The cursor is closed in finally even when doByCursor throws, so the callback must
    		// not keep it.
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	// Null means either a failed query or a callback that returned null.
    	if (v == null) {
    		Log.d("rawQuery", "return null");
    	}
    	return v;
    }

	protected List<V> allQuery(Querys<V> query) {
		Cursor cursor = null;
		List<V> v = null;
    	try {
    		cursor = getDBHelper().getReadableDatabase().rawQuery(query.getSQL(), query.getArgs());
    		v = query.doByCursor(cursor);
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	} finally {
    		if (cursor != null) {
    			Log.d("allQuery", "cursor is close!");
    			cursor.close();
    		}
    	}
    	// Returns null, not an empty list, when the query or the callback throws.
    	return v;
	
	}
	
	
    protected void close() {
    	getDBHelper().close();
    }

public interface Query<V> {
    String getSQL();

    String[] getArgs();

    V doByCursor(Cursor cursor);
}

public interface Querys<V> {
    String getSQL();

    String[] getArgs();

    List<V> doByCursor(Cursor cursor);
}
}
