/*
 * Holds the contact details of a booking form plus optional extra name and value options.
 * setFields returns the same object so it can be chained after the constructor; otherwise fields
 * stays null.
 */
package com.ems.autowerks.model;

import java.util.ArrayList;

public class Booking {

    private String name;
    private String phone;
    private String email;
    private String message;
    private ArrayList<Option> fields;

    public Booking(String name, String phone, String email, String message) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.message = message;
    }

    public Booking setFields(ArrayList<Option> fields) {
        this.fields = fields;
        return this;
    }
}
