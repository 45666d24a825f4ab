/*
 * Callback that learns whether a share finished with a post.
 */
package com.sydabex.facebook.share;

public interface OnSharedFacebook {
	void onShared(boolean result);
}
