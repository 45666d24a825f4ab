/*
 * Static helpers for screens: a network check, a check that form fields are filled, and a pick of
 * the newest cached position. None of them keeps state, and each takes the context or views it
 * reads from.
 */
package com.ems.autowerks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

public class Utils {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Returns false when any field is empty after trimming.
     */
    public static boolean validateFields(EditText... fields) {
        // With no fields passed the loop never runs and the result is true; text of only spaces
        // counts as empty.
        for (EditText field : fields) {
            if (field.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the most recent last known location among the enabled providers, or null.
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and a provider with no cached fix returns null and is
        // skipped. Example: fixes timed 1000 and 2000 give the one from 2000; on a tie the first
        // one found is kept.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
