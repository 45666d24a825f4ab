/*
 * A title and a description with no setters, so both stay null unless filled by reflection.
 */
package com.ems.autowerks.model;

public class Product {

    private Field title;
    private Field description;

    public Product() {
    }

    public Field getTitle() {
        return title;
    }

    public Field getDescription() {
        return description;
    }
}
