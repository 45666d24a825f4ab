/*
 * One media entry with a title, url and thumbnail; as a BaseModel of itself it can also carry a
 * list of entries under data. Both URL getters turn null into an empty string.
 */
package com.ems.autowerks.model;

public class Media extends BaseModel<Media> {

    private Field title;
    private String url;
    private String thumbnail_url;

    public Media() {
    }

    public Field getTitle() {
        return title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getThumbnailUrl() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
