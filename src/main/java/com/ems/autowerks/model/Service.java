/*
 * Describes one service with an id, a title and description as Field objects, and the list of
 * products it holds; setters return this for chaining. The isExpand flag carries view state,
 * starts false, and is set through setExpand rather than a chained setter. BookingView builds its
 * product picker from the title of each entry returned by getData.
 */
package com.ems.autowerks.model;

import java.util.ArrayList;

public class Service extends BaseModel<Service> {

    private int id;
    private Field title;
    private Field description;
    private ArrayList<Product> products;
    private boolean isExpand;

    public Service() {
        super();
        isExpand = false;
    }

    public int getId() {
        return id;
    }

    public Service setId(int id) {
        this.id = id;
        return this;
    }

    public Field getTitle() {
        return title;
    }

    public Service setTitle(Field title) {
        this.title = title;
        return this;
    }

    public Field getDescription() {
        return description;
    }

    public Service setDescription(Field description) {
        this.description = description;
        return this;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public Service setProducts(ArrayList<Product> products) {
        this.products = products;
        return this;
    }

    public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
