/*
 * Carries the four values of a contact form, set once in the constructor and never read back
 * through getters.
 */
package com.ems.autowerks.model;

public class Contact {

    private String name;
    private String phone;
    private String email;
    private String message;

    public Contact(String name, String phone, String email, String message) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.message = message;
    }
}
