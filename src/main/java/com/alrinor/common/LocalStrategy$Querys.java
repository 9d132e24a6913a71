package com.alrinor.common;

import android.database.Cursor;

import java.util.List;

/**
 * Used by allQuery. The list must be built before the cursor closes.
 */
public interface LocalStrategy$Querys<V> {
    String getSQL();

    String[] getArgs();

    List<V> doByCursor(Cursor cursor);
}
