/*
 * A name and value pair, sent as an extra field of a Booking.
 */
package com.ems.autowerks.model;

public class Option {

    private String name;
    private String value;

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
