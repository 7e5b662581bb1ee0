// Stand-in for ActiveAndroid (served by no registry here): the members this app calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for the rows of a Model's table.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
