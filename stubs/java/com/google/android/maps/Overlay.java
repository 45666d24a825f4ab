// Stand-in for the Google Maps v1 add-on's Overlay: something laid over a MapView.
package com.google.android.maps;

public abstract class Overlay {

}
