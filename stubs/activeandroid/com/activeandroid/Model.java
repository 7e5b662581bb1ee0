// Stand-in for ActiveAndroid (served by no registry here): the members this app calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/**
 * A row of the table that the subclass's Table annotation names, with a field per Column.
 */
public abstract class Model {

    private Long mId;

    public Model() {
    }

    /**
     * Inserts the row, or updates it once it has an id; returns the id.
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.fields) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insert(info.name, null, values);
        } else {
            db.update(info.name, values, info.idName + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Fills this model from the cursor's current row.
     */
    final void loadFromCursor(Cursor cursor, TableInfo info) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.idName));
        try {
            for (Field field : info.fields) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
