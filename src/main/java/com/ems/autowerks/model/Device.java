/*
 * Describes the device for serialisation with Gson: the push token, a version string and the model
 * name passed in, with the device type fixed to "android" and the app id taken from
 * DataApp.CMS_APP_ID. The SerializedName keys set the JSON names, so the version goes out under
 * ios_version.
 */
package com.ems.autowerks.model;

import com.ems.autowerks.DataApp;
import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("ios_version")
    private String version;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("app_id")
    private String appId;

    public Device(String regId, String version, String model) {
        this.deviceToken = regId;
        this.version = version;
        this.deviceName = model;
        this.deviceType = "android";
        this.appId = DataApp.CMS_APP_ID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAppId() {
        return appId;
    }
}
