// Stand-in for ActiveAndroid (served by no registry here): the members this app calls.
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes the rows of a Model's table for the query classes.
 */
public final class ModelLoader {

    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> load(Class<? extends Model> type, String where, String[] args, String limit) {
        TableInfo info = TableInfo.of(type);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase(type)
                .query(info.name, null, where, args, null, null, info.idName, limit)) {
            while (cursor.moveToNext()) {
                T model = (T) type.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor, info);
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static void delete(Class<? extends Model> type, String where, String[] args) {
        ActiveAndroid.getDatabase(type).delete(TableInfo.of(type).name, where, args);
    }
}
