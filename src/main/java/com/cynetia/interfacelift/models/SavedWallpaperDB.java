/*
 * ActiveAndroid model whose rows each hold one string, jsonObject; saving a value that is already
 * stored replaces the earlier row instead of failing.
 */
package com.cynetia.interfacelift.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "savedWallpapersDB")
public class SavedWallpaperDB extends Model {

    public SavedWallpaperDB() {
        super();
    }

    @Column(name = "jsonObject", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String jsonObject;

}
