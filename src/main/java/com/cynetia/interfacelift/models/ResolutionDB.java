/*
 * ActiveAndroid model for the "resolutions" table, where each row stores a position number and two
 * strings, text and res, set directly on public fields.
 */
package com.cynetia.interfacelift.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "resolutions")
public class ResolutionDB extends Model {

    public ResolutionDB() {
        super();
    }

    @Column(name = "position")
    public int position;

    @Column(name = "text")
    public String text;

    @Column(name = "res")
    public String res;

}
