/*
 * Holds the app-wide endpoint addresses and push settings as constants, and keeps the downloaded
 * config, service, offer, media and gallery models in memory for every screen. LoadingActivity
 * fills these fields through the setters as each download returns. Other screens, such as
 * FullMapActivity and GCMIntentService, read them back through getApplication(). A null getter
 * result means that download has not completed in this process yet. onCreate initialises the token
 * authentication provider with the application context before any screen runs.
 */
package com.ems.autowerks;

import android.app.Application;

import com.dg.libs.rest.authentication.TokenAuthenticationProvider;
import com.ems.autowerks.model.Config;
import com.ems.autowerks.model.Gallery;
import com.ems.autowerks.model.Media;
import com.ems.autowerks.model.Offer;
import com.ems.autowerks.model.Service;

public class DataApp extends Application {
    /**
     * Folder under the external storage root; LoadingActivity creates it and DownloadImage writes
     * APP_ICON inside it.
     */
    public static final String APP_FORDER_NAME = "GarageApp";
    public static final String APP_ICON = "app_icon.png";
    public static final String BOOKING_URL = "http://cms.backend.example/api/8/booking";
    public static final String CMS_APP_ID = "8";
    public static final String CONFIG_URL = "http://cms.backend.example/api/8/config/";
    public static final String CONTACT_URL = "http://cms.backend.example/api/8/contact";
    public static final String GALLERY_URL = "http://cms.backend.example/api/8/gallery/";
    public static final String GCM_ACTION = "com.ems.autowerks.gcm.action";
    public static final String GCM_MESSAGE = "body";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String LOCATION_URL = "http://cms.backend.example/api/8/locations/";
    public static final String MEDIA_URL = "http://cms.backend.example/api/8/video/";
    public static final String OFFER_URL = "http://cms.backend.example/api/8/offer/";
    public static final String REGISTER_DEVICE = "http://cms.backend.example/api/8/push/register/";
    public static final String SERVICE_URL = "http://cms.backend.example/api/8/product/";
    /**
     * Null until LoadingActivity stores the unwrapped config; GCMIntentService checks it to choose
     * which screen a notification opens.
     */
    private Config config;
    private Gallery gallery;
    private Media media;
    private Offer offer;
    private Service service;

    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity, so the provider has a context for later
        // requests.
        TokenAuthenticationProvider.init(this);
    }

    public Offer getOffer() {
        return this.offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public Config getConfig() {
        return this.config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Service getService() {
        return this.service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public Media getMedia() {
        return this.media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public Gallery getGallery() {
        return this.gallery;
    }
}
