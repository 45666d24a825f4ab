/*
 * Pairs a text value with a format string for model fields like titles. The constructors chain, so
 * both start empty before any given values apply. toString returns the data, or an empty string
 * when it is null, which lets callers display a Field directly.
 */
package com.ems.autowerks.model;

public class Field {

    private String data;
    private String format;

    public Field() {
        data = "";
        format = "";
    }

    public Field(String data) {
        this();
        this.data = data;
    }

    public Field(String data, String format) {
        this(data);
        this.format = format;
    }

    public String getData() {
        return data == null ? "" : data;
    }

    public Field setData(String data) {
        this.data = data;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public Field setFormat(String format) {
        this.format = format;
        return this;
    }

    @Override
    public String toString() {
        return data == null ? "" : data;
    }
}
