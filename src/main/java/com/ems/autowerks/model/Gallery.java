/*
 * Plain data holder for one gallery image, exposing id, title, sizes and image URLs as public
 * fields.
 */
package com.ems.autowerks.model;

public class Gallery extends BaseModel<Gallery> {

    public int id;
    public Field title;
    public String image_size;
    public String thumb_size;
    public String url;
    public String thumbnail_url;

    public Gallery() {
    }
}
