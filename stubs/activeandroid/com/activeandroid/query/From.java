// Stand-in for ActiveAndroid (served by no registry here): the members this app calls.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.ModelLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The table of a Select or Delete, with an optional where clause whose values are parameters.
 */
public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " AND (" + clause + ")";
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    /**
     * Runs the query: the matching rows in insertion order, or, for a Delete, deletes them and
     * returns null.
     */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            ModelLoader.delete(mType, mWhere, arguments());
            return null;
        }
        return ModelLoader.load(mType, mWhere, arguments(), null);
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = ModelLoader.load(mType, mWhere, arguments(), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String[] arguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArguments.get(i));
        }
        return args;
    }
}
