/*
 * Describes one offer: an id, the owning app id, a title and description as Field objects, and
 * creation and update dates kept as raw strings. Setters return this for chaining. Gson fills
 * app_id, created_date and update_date through their annotations.
 */
package com.ems.autowerks.model;

import com.google.gson.annotations.SerializedName;

public class Offer extends BaseModel<Offer> {

	/**
	 * Starts false; nothing in this class reads or changes it, so any meaning comes from callers.
	 */
	public boolean isFocus = false;
    private int id;
    @SerializedName("app_id")
    private int appId;
    private Field title;
    private Field description;
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("update_date")
    private String updateDate;

    public Offer() {
    }

    public int getId() {
        return id;
    }

    public Offer setId(int id) {
        this.id = id;
        return this;
    }

    public int getAppId() {
        return appId;
    }

    public Offer setAppId(int appId) {
		this.appId = appId;
        return this;
    }

    public Field getTitle() {
        return title;
    }

    public Offer setTitle(Field title) {
        this.title = title;
        return this;
    }

    public Field getDescription() {
        return description;
    }

    public Offer setDescription(Field description) {
        this.description = description;
        return this;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Offer setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public Offer setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
        return this;
    }
}
