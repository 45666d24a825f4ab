/*
 * Holds app-wide settings read from JSON by Gson. The @SerializedName annotations map snake_case
 * keys such as app_id and tel_number onto the camelCase fields, and unannotated fields use their
 * own names. Most setters return this so calls can be chained. The string getters turn a null
 * field into an empty string, so display code can use them without null checks. The name and
 * company name are Field objects carrying text plus a format rather than plain strings.
 */
package com.ems.autowerks.model;

import com.google.gson.annotations.SerializedName;

public class Config extends BaseModel<Config> {

    /**
     * Nested settings object of the same type. It has no annotation, so a JSON key named config
     * fills it, and it starts null because the constructor leaves it alone.
     */
    private Config config;
    @SerializedName("app_id")
    private int appId;
    private Field name;
    @SerializedName("company_name")
    private Field companyName;
    @SerializedName("company_reg")
    private String companyReg;
    @SerializedName("tel_number")
    private String telephone;
    private String email;
    @SerializedName("full_address")
    private String fullAddress;
    @SerializedName("facebook_id")
    private String facebookId;
    @SerializedName("facebook")
    private String facebookUrl;
    @SerializedName("twitter_key")
    private String twitterKey;
    @SerializedName("twitter")
    private String twitter;
    @SerializedName("twitter_secret")
    private String twitterSecret;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("icon_image_url")
    private String iconImageUrl;
    @SerializedName("app_name")
    private String appName;

    /**
     * Starts every string field except companyReg at an empty string. Gson uses a no-argument
     * constructor when one exists, so keys missing from the JSON keep these defaults; companyReg
     * relies on the null check in its getter instead.
     */
    public Config() {
        telephone = "";
        email = "";
        fullAddress = "";
        facebookId = "";
        facebookUrl = "";
        twitterKey = "";
        twitter = "";
        twitterSecret = "";
        longitude = "";
        latitude = "";
        iconImageUrl = "";
        appName = "";
    }

    public Config getConfig() {
        return config;
    }

    public Config setConfig(Config config) {
        this.config = config;
        return this;
    }

    public int getAppId() {
        return appId;
    }

    public Config setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public Field getName() {
        return name;
    }

    public Config setName(Field name) {
        this.name = name;
        return this;
    }

    public Field getCompanyName() {
        return companyName;
    }

    public Config setCompanyName(Field companyName) {
        this.companyName = companyName;
        return this;
    }

    /**
     * companyReg has no default, so this guard is what keeps a missing registration number from
     * coming back as null.
     */
    public String getCompanyReg() {
        return companyReg == null ? "" : companyReg;
    }

    public Config setCompanyReg(String companyReg) {
        this.companyReg = companyReg;
        return this;
    }

    public String getTelephone() {
        return telephone == null ? "" : telephone;
    }

    public Config setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public Config setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * The address accessors read and write fullAddress, which holds the full_address JSON key, so
     * the getter and setter names differ from the field.
     */
    public String getAddress() {
        return fullAddress == null ? "" : fullAddress;
    }

    public Config setAddress(String address) {
        fullAddress = address;
        return this;
    }

    public String getFacebookId() {
        return facebookId == null ? "" : facebookId;
    }

    public Config setFacebookId(String facebookId) {
        this.facebookId = facebookId;
        return this;
    }

    public String getFacebookUrl() {
        return facebookUrl == null ? "" : facebookUrl;
    }

    public Config setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
        return this;
    }

    public String getTwitterKey() {
        return twitterKey == null ? "" : twitterKey;
    }

    public Config setTwitterKey(String twitterKey) {
        this.twitterKey = twitterKey;
        return this;
    }

    public String getTwitter() {
        return twitter == null ? "" : twitter;
    }

    public Config setTwitter(String twitter) {
        this.twitter = twitter;
        return this;
    }

    public String getTwitterSecret() {
        return twitterSecret == null ? "" : twitterSecret;
    }

    public Config setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
        return this;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public Config setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public Config setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public String getIconImageUrl() {
        return iconImageUrl == null ? "" : iconImageUrl;
    }

    /**
     * Returns void, unlike the chained setters above, so it cannot sit inside a setter chain.
     */
    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }
    
    /**
     * Returns appName as stored, without the empty-string fallback the other string getters apply,
     * so a null passed to setAppName comes back as null.
     */
    public String getAppName() {
        return appName;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
}
