package com.alrinor.common;

import android.database.Cursor;

/**
 * Used by rawQuery. The cursor is closed right after doByCursor returns.
 */
public interface LocalStrategy$Query<V> {
    String getSQL();

    String[] getArgs();

    V doByCursor(Cursor cursor);
}
