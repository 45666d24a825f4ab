/*
 * Callback that reports one boolean result through onSharedTwitted.
 */
package com.sydabex.sharetwitter;

public interface OnSharedTwitterComplete {
	void onSharedTwitted(boolean result);
}
