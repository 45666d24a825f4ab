/*
 * Wraps the list carried under data in a server reply; the list stays null until it is set or
 * parsed.
 */
package com.ems.autowerks.model;

import java.util.ArrayList;

/**
 * The server answers {"data":[...]}; subclasses name their own type as T.
 */
public class BaseModel<T> {

    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
