/*
 * ActiveAndroid model for the "suggestion" table, with its id column named _id, holding one unique
 * string per row; saving a duplicate replaces the existing row.
 */
package com.cynetia.interfacelift.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id="_id", name = "suggestion")
public class SuggestionsDB extends Model {

    public SuggestionsDB() {
        super();
    }

    @Column(name = "suggestion", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String suggestion;

}
